/*
 * Produces a com.stripe.android.paymentelement.confirmation.b from a DefaultLinkAccountManager
 * through DependencyGraph.Companion.confirmation, passed through Preconditions.c. get() takes a
 * manager from the injected provider on every call, so each result is built from whatever manager
 * that provider hands out.
 */
package app.inject.factory;

import com.stripe.android.link.account.DefaultLinkAccountManager;

import yo.Factory;
import yo.Preconditions;
import yo.Provider;

/**
 * All four type arguments are wildcards, so consumers receive the object without learning its
 * concrete parameters.
 */
public final class ConfirmationProvider implements Factory<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> {
    private final Provider<DefaultLinkAccountManager> managerProvider;

    private ConfirmationProvider(Provider<DefaultLinkAccountManager> provider) {
        this.managerProvider = provider;
    }

    public static ConfirmationProvider create(Provider<DefaultLinkAccountManager> provider) {
        return new ConfirmationProvider(provider);
    }

    public static com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?> provideInstance(DefaultLinkAccountManager defaultLinkAccountManager) {
        return Preconditions.c(DependencyGraph.Companion.confirmation(defaultLinkAccountManager));
    }

    @Override
    public com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?> get() {
        return provideInstance(this.managerProvider.get());
    }
}
