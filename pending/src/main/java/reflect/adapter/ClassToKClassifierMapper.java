/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to Class and returns
 * CtaColumnHelpers.toKClassifier for it, else ClassCastException.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function1;

class ClassToKClassifierMapper implements Function1 {
    public static final ClassToKClassifierMapper INSTANCE;
    
    static {
        INSTANCE = new ClassToKClassifierMapper();
    }
    
    public ClassToKClassifierMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return CtaColumnHelpers.toKClassifier((Class<?>)object);
    }
}
