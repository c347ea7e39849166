/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to KParameter and returns
 * Breadcrumb.getName for it, else ClassCastException.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KParameter;

class KParameterNameMapper implements Function1 {
    public static final KParameterNameMapper INSTANCE;
    
    static {
        INSTANCE = new KParameterNameMapper();
    }
    
    public KParameterNameMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return Breadcrumb.getName((KParameter)object);
    }
}
