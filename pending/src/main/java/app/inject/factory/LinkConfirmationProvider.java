/*
 * Maps a DefaultLinkConfirmationHandler.a_2 from the injected provider to a
 * com.stripe.android.link.confirmation.f.a_2 through
 * DependencyGraph.Companion.linkConfirmationHandler, passing the result through Preconditions.c.
 * get() resolves the input again on each call.
 */
package app.inject.factory;

import com.stripe.android.link.confirmation.DefaultLinkConfirmationHandler;

import yo.Factory;
import yo.Preconditions;
import yo.Provider;

public final class LinkConfirmationProvider implements Factory<com.stripe.android.link.confirmation.f.a_2> {
    private final Provider<DefaultLinkConfirmationHandler.a_2> handlerProvider;

    private LinkConfirmationProvider(Provider<DefaultLinkConfirmationHandler.a_2> provider) {
        this.handlerProvider = provider;
    }

    public static LinkConfirmationProvider create(Provider<DefaultLinkConfirmationHandler.a_2> provider) {
        return new LinkConfirmationProvider(provider);
    }

    /**
     * The static form lets code that already holds the input build the result without going
     * through a Provider.
     */
    public static com.stripe.android.link.confirmation.f.a_2 provideInstance(DefaultLinkConfirmationHandler.a_2 handlerFactory) {
        return Preconditions.c(DependencyGraph.Companion.linkConfirmationHandler(handlerFactory));
    }

    @Override
    public com.stripe.android.link.confirmation.f.a_2 get() {
        return provideInstance(this.handlerProvider.get());
    }
}
