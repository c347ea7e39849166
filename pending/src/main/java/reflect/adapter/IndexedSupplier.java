/*
 * Function0 that passes the stored supplier itself, not its value, plus an index to
 * ClassHierarchy.valueAt on each invoke.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function0;

class IndexedSupplier implements Function0 {
    final private Function0 supplier;
    final private int index;
    
    public IndexedSupplier(Function0 supplier, int n) {
        this.supplier = supplier;
        this.index = n;
    }
    
    @Override
    public Object invoke() {
        return ClassHierarchy.valueAt(this.supplier, this.index);
    }
}
