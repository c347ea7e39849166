/*
 * Turns a boolean from the injected provider into an ll.d through
 * DependencyGraph.Companion.repository, passed through Preconditions.c.
 */
package app.inject.factory;

import yo.Factory;
import yo.Preconditions;
import yo.Provider;

public final class RepositoryFlagProvider implements Factory<ll.d> {
    private final Provider<Boolean> flagProvider;

    private RepositoryFlagProvider(Provider<Boolean> provider) {
        this.flagProvider = provider;
    }

    public static RepositoryFlagProvider create(Provider<Boolean> provider) {
        return new RepositoryFlagProvider(provider);
    }

    public static ll.d provideInstance(boolean flag) {
        return Preconditions.c(DependencyGraph.Companion.repository(flag));
    }

    @Override
    public ll.d get() {
        // booleanValue() unboxes the provided Boolean, and a null from the provider would throw
        // NullPointerException at this point.
        return provideInstance(this.flagProvider.get().booleanValue());
    }
}
