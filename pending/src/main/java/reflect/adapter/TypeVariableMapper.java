/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to TypeVariable and
 * returns ClassActivityTileKt.resolveTypeVariable for it, else ClassCastException.
 */
package reflect.adapter;

import java.lang.reflect.TypeVariable;

import kotlin.jvm.functions.Function1;

class TypeVariableMapper implements Function1 {
    public static final TypeVariableMapper INSTANCE;
    
    static {
        INSTANCE = new TypeVariableMapper();
    }
    
    public TypeVariableMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return ClassActivityTileKt.resolveTypeVariable((TypeVariable<?>)object);
    }
}
