/*
 * Function0 holding a FunctionOwner; each invoke returns FunctionOwner.getOwnerClass for it.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function0;

class OwnerClassSupplier implements Function0 {
    final private FunctionOwner owner;
    
    public OwnerClassSupplier(FunctionOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public Object invoke() {
        return FunctionOwner.getOwnerClass(this.owner);
    }
}
