/*
 * Function0 holding a raw Class; each invoke returns ClassActivityTileKt.resolveRawClass for it.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function0;

class RawClassSupplier implements Function0 {
    final private Class rawClass;
    
    public RawClassSupplier(Class clazz) {
        this.rawClass = clazz;
    }
    
    @Override
    public Object invoke() {
        return ClassActivityTileKt.resolveRawClass(this.rawClass);
    }
}
