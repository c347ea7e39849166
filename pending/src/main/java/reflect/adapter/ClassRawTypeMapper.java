/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to Class and returns
 * ClassActivityTileKt.resolveClassRawType for it.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function1;

class ClassRawTypeMapper implements Function1 {
    public static final ClassRawTypeMapper INSTANCE;
    
    static {
        INSTANCE = new ClassRawTypeMapper();
    }
    
    public ClassRawTypeMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return ClassActivityTileKt.resolveClassRawType((Class<?>)object);
    }
}
