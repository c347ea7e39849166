/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to ConstantsPool and
 * returns ClassHierarchy.toKotlinValue, else ClassCastException.
 */
package reflect.adapter;

import constants.ConstantsPool;
import kotlin.jvm.functions.Function1;

class KotlinValueMapper implements Function1 {
    public static final KotlinValueMapper INSTANCE;
    
    static {
        INSTANCE = new KotlinValueMapper();
    }
    
    public KotlinValueMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return ClassHierarchy.toKotlinValue((ConstantsPool)object);
    }
}
