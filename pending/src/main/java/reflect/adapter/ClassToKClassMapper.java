/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to Class and returns
 * ServiceConfig.toKClass for it, else ClassCastException.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function1;

class ClassToKClassMapper implements Function1 {
    public static final ClassToKClassMapper INSTANCE;
    
    static {
        INSTANCE = new ClassToKClassMapper();
    }
    
    public ClassToKClassMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return ServiceConfig.toKClass((Class<?>)object);
    }
}
