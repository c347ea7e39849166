/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to Class and returns
 * CtaColumnHelpers.toKDeclaration for it, else ClassCastException.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function1;

class ClassToKDeclarationMapper implements Function1 {
    public static final ClassToKDeclarationMapper INSTANCE;
    
    static {
        INSTANCE = new ClassToKDeclarationMapper();
    }
    
    public ClassToKDeclarationMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return CtaColumnHelpers.toKDeclaration((Class<?>)object);
    }
}
