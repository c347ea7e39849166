/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to KParameter and returns
 * Breadcrumb.getType for it, else ClassCastException.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KParameter;

class KParameterTypeMapper implements Function1 {
    public static final KParameterTypeMapper INSTANCE;
    
    static {
        INSTANCE = new KParameterTypeMapper();
    }
    
    public KParameterTypeMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return Breadcrumb.getType((KParameter)object);
    }
}
