/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to ConstantsPool and
 * returns ClassHierarchy.toKotlinTypeValue, else ClassCastException.
 */
package reflect.adapter;

import constants.ConstantsPool;
import kotlin.jvm.functions.Function1;

class KotlinTypeValueMapper implements Function1 {
    public static final KotlinTypeValueMapper INSTANCE;
    
    static {
        INSTANCE = new KotlinTypeValueMapper();
    }
    
    public KotlinTypeValueMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return ClassHierarchy.toKotlinTypeValue((ConstantsPool)object);
    }
}
