/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to Class and returns
 * CtaColumnHelpers.toKProperty for it, else ClassCastException.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function1;

class ClassToKPropertyMapper implements Function1 {
    public static final ClassToKPropertyMapper INSTANCE;
    
    static {
        INSTANCE = new ClassToKPropertyMapper();
    }
    
    public ClassToKPropertyMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return CtaColumnHelpers.toKProperty((Class<?>)object);
    }
}
