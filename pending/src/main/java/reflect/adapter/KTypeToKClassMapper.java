/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to KType and returns
 * KTypeResolver.toKClass for it, else ClassCastException.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KType;

class KTypeToKClassMapper implements Function1 {
    public static final KTypeToKClassMapper INSTANCE;
    
    static {
        INSTANCE = new KTypeToKClassMapper();
    }
    
    public KTypeToKClassMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return KTypeResolver.toKClass((KType)object);
    }
}
