/*
 * Function0 holding a reflective Type; each invoke returns
 * ClassActivityTileKt.resolveJavaTypeDescriptor for it, computed anew per call.
 */
package reflect.adapter;

import java.lang.reflect.Type;

import kotlin.jvm.functions.Function0;

class JavaTypeDescriptorSupplier implements Function0 {
    final private Type javaType;
    
    public JavaTypeDescriptorSupplier(Type type) {
        this.javaType = type;
    }
    
    @Override
    public Object invoke() {
        return ClassActivityTileKt.resolveJavaTypeDescriptor(this.javaType);
    }
}
