/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to ParameterizedType and
 * returns ClassActivityTileKt.resolveParameterizedArgument for it, else ClassCastException.
 */
package reflect.adapter;

import java.lang.reflect.ParameterizedType;

import kotlin.jvm.functions.Function1;

class ParameterizedArgumentMapper implements Function1 {
    public static final ParameterizedArgumentMapper INSTANCE;
    
    static {
        INSTANCE = new ParameterizedArgumentMapper();
    }
    
    public ParameterizedArgumentMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return ClassActivityTileKt.resolveParameterizedArgument((ParameterizedType)object);
    }
}
