/*
 * Exposes DependencyGraph.Companion.flag() as a Factory<Boolean>, with one stateless instance
 * shared through a lazily loaded holder.
 */
package app.inject.factory;

import yo.Factory;

public final class BooleanProvider implements Factory<Boolean> {

    private static final class SingletonHolder {
        static final BooleanProvider instance = new BooleanProvider();
    }

    public static BooleanProvider getInstance() {
        return SingletonHolder.instance;
    }

    public static boolean provideInstance() {
        return DependencyGraph.Companion.flag();
    }

    @Override
    public Boolean get() {
        // The primitive result is autoboxed to Boolean here.
        return provideInstance();
    }
}
