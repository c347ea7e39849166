/*
 * Wraps DependencyGraph.Companion.durationProvider() as a Factory<DurationProvider>, passing the
 * result through Preconditions.c. The class holds no fields, so a single lazily created instance
 * serves every caller.
 */
package app.inject.factory;

import com.stripe.android.core.utils.DurationProvider;

import yo.Factory;
import yo.Preconditions;

public final class DurationProviderFactory implements Factory<DurationProvider> {

    private static final class SingletonHolder {
        static final DurationProviderFactory instance = new DurationProviderFactory();
    }

    public static DurationProviderFactory getInstance() {
        return SingletonHolder.instance;
    }

    public static DurationProvider provideInstance() {
        return Preconditions.c(DependencyGraph.Companion.durationProvider());
    }

    @Override
    public DurationProvider get() {
        return provideInstance();
    }
}
