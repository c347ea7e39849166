/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to ParameterizedType and
 * returns ClassActivityTileKt.resolveParameterizedType, else ClassCastException.
 */
package reflect.adapter;

import java.lang.reflect.ParameterizedType;

import kotlin.jvm.functions.Function1;

class ParameterizedTypeMapper implements Function1 {
    public static final ParameterizedTypeMapper INSTANCE;
    
    static {
        INSTANCE = new ParameterizedTypeMapper();
    }
    
    public ParameterizedTypeMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return ClassActivityTileKt.resolveParameterizedType((ParameterizedType)object);
    }
}
