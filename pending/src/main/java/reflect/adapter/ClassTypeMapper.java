/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to Class and returns
 * ClassActivityTileKt.resolveClassType, else ClassCastException.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function1;

class ClassTypeMapper implements Function1 {
    public static final ClassTypeMapper INSTANCE;
    
    static {
        INSTANCE = new ClassTypeMapper();
    }
    
    public ClassTypeMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return ClassActivityTileKt.resolveClassType((Class<?>)object);
    }
}
