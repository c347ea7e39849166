/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to Class and returns
 * CtaColumnHelpers.toKotlinType for it, else ClassCastException.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function1;

class ClassToKotlinTypeMapper implements Function1 {
    public static final ClassToKotlinTypeMapper INSTANCE;
    
    static {
        INSTANCE = new ClassToKotlinTypeMapper();
    }
    
    public ClassToKotlinTypeMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return CtaColumnHelpers.toKotlinType((Class<?>)object);
    }
}
