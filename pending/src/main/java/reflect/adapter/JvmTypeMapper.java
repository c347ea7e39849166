/*
 * Stateless Function1 shared through INSTANCE; invoke casts its argument to BookEffect and returns
 * Breadcrumb.toJvmType for it.
 */
package reflect.adapter;

import effects.BookEffect;
import kotlin.jvm.functions.Function1;

class JvmTypeMapper implements Function1 {
    public static final JvmTypeMapper INSTANCE;
    
    static {
        INSTANCE = new JvmTypeMapper();
    }
    
    public JvmTypeMapper() {
    }
    
    @Override
    public final Object invoke(Object object) {
        return Breadcrumb.toJvmType((BookEffect)object);
    }
}
