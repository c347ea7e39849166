/*
 * Dagger Factory for n. get resolves a k0_2.a_2 value and a RepositorySource from its two
 * providers and passes them, in that order, to the static c, which calls n's constructor.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import dagger.internal.Factory;
import dagger.internal.Provider;
import repository.RepositorySource;

public final class o implements Factory<n> {
    private final Provider<k0_2.a_2> a;
    private final Provider<RepositorySource> b;

    private o(Provider<k0_2.a_2> argsProvider, Provider<RepositorySource> dispatcherProvider) {
        this.a = argsProvider;
        this.b = dispatcherProvider;
    }

    public static o a(Provider<k0_2.a_2> argsProvider, Provider<RepositorySource> dispatcherProvider) {
        return new o(argsProvider, dispatcherProvider);
    }

    public static n c(k0_2.a_2 args, RepositorySource dispatcher) {
        return new n(args, dispatcher);
    }

    @Override
    public n get() {
        // Both providers are read on every call, so each new n gets their current values.
        return c(a.get(), b.get());
    }
}
