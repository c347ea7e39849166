/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to KParameter and returns
 * Breadcrumb.getKind for it, else ClassCastException.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KParameter;

class KParameterKindMapper implements Function1 {
    public static final KParameterKindMapper INSTANCE;
    
    static {
        INSTANCE = new KParameterKindMapper();
    }
    
    public KParameterKindMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return Breadcrumb.getKind((KParameter)object);
    }
}
