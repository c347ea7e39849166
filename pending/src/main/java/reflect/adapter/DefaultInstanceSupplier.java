/*
 * Stateless Function0 shared through INSTANCE; each invoke calls DefaultInstanceFactory.create
 * again and returns that result, caching nothing between calls.
 */
package reflect.adapter;

import kotlin.jvm.functions.Function0;

class DefaultInstanceSupplier implements Function0 {
    public static final DefaultInstanceSupplier INSTANCE;
    
    static {
        INSTANCE = new DefaultInstanceSupplier();
    }
    
    public DefaultInstanceSupplier() {
    }
    
    @Override
    public final Object invoke() {
        return DefaultInstanceFactory.create();
    }
}
