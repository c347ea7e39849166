/*
 * Function0 holding a name; each invoke returns Breadcrumb.lookupName for that name.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function0;

class LookupNameSupplier implements Function0 {
    final private String name;
    
    public LookupNameSupplier(String s) {
        this.name = s;
    }
    
    @Override
    public Object invoke() {
        return Breadcrumb.lookupName(this.name);
    }
}
