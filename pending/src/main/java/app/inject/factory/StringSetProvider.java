/*
 * Supplies the Set<String> from DependencyGraph.Companion.stringSet(), passed through
 * Preconditions.c. The factory holds no state, so a single instance is created lazily and shared.
 */
package app.inject.factory;

import java.util.Set;

import yo.Factory;
import yo.Preconditions;

public final class StringSetProvider implements Factory<Set<String>> {

    private static final class SingletonHolder {
        static final StringSetProvider instance = new StringSetProvider();
    }

    public static StringSetProvider getInstance() {
        return SingletonHolder.instance;
    }

    public static Set<String> provideInstance() {
        return Preconditions.c(DependencyGraph.Companion.stringSet());
    }

    @Override
    public Set<String> get() {
        return provideInstance();
    }
}
