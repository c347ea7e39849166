/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to Class and returns
 * CtaColumnHelpers.toKCallable for it, else ClassCastException.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function1;

class ClassToKCallableMapper implements Function1 {
    public static final ClassToKCallableMapper INSTANCE;
    
    static {
        INSTANCE = new ClassToKCallableMapper();
    }
    
    public ClassToKCallableMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return CtaColumnHelpers.toKCallable((Class<?>)object);
    }
}
