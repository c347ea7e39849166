/*
 * Builds a com.stripe.android.o from a Context through DependencyGraph.Companion.stripe, passing
 * the result through Preconditions.c. get() resolves the Context from the injected provider on
 * every call, so it depends on that provider's scope.
 */
package app.inject.factory;

import android.content.Context;

import yo.Factory;
import yo.Preconditions;
import yo.Provider;

public final class StripeProvider implements Factory<com.stripe.android.o> {
    private final Provider<Context> contextProvider;

    private StripeProvider(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public static StripeProvider create(Provider<Context> provider) {
        return new StripeProvider(provider);
    }

    public static com.stripe.android.o provideInstance(Context context) {
        return Preconditions.c(DependencyGraph.Companion.stripe(context));
    }

    @Override
    public com.stripe.android.o get() {
        return provideInstance(this.contextProvider.get());
    }
}
