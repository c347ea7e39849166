/*
 * Builds DefaultLinkConfirmationHandler.a_2 objects from four values read from stored sources: an
 * r, a paymentmethod a_2, a boxed Integer and an ll.d. get() reads the sources in that order each
 * time and passes the values to provideInstance, which calls the a_2 constructor. Every call
 * therefore yields a new a_2.
 */
package com.stripe.android.link.confirmation;

import com.stripe.android.link.r;

public final class LinkConfirmationHandlerFactory implements yo.e<DefaultLinkConfirmationHandler.a_2> {
    private final yo.i<r> linkConfigurationProvider;
    /**
     * This is the lpmfoundations.paymentmethod a_2, a different type from the nested
     * DefaultLinkConfirmationHandler.a_2 that this factory builds.
     */
    private final yo.i<com.stripe.android.lpmfoundations.paymentmethod.a_2> metadataProvider;
    /**
     * The boxed Integer reaches the a_2 constructor unchanged; no unboxing happens in this
     * factory, so a null from the source is passed on as null.
     */
    private final yo.i<Integer> statusBarColorProvider;
    private final yo.i<ll.d> repositorySourceProvider;

    private LinkConfirmationHandlerFactory(yo.i<r> linkConfigurationProvider, yo.i<com.stripe.android.lpmfoundations.paymentmethod.a_2> metadataProvider, yo.i<Integer> statusBarColorProvider, yo.i<ll.d> repositorySourceProvider) {
        this.linkConfigurationProvider = linkConfigurationProvider;
        this.metadataProvider = metadataProvider;
        this.statusBarColorProvider = statusBarColorProvider;
        this.repositorySourceProvider = repositorySourceProvider;
    }

    public static LinkConfirmationHandlerFactory newInstance(yo.i<r> linkConfigurationProvider, yo.i<com.stripe.android.lpmfoundations.paymentmethod.a_2> metadataProvider, yo.i<Integer> statusBarColorProvider, yo.i<ll.d> repositorySourceProvider) {
        return new LinkConfirmationHandlerFactory(linkConfigurationProvider, metadataProvider, statusBarColorProvider, repositorySourceProvider);
    }

    /**
     * Static path for callers that already hold all four values; the arguments reach the
     * constructor in the order given.
     */
    public static DefaultLinkConfirmationHandler.a_2 provideInstance(r linkConfiguration, com.stripe.android.lpmfoundations.paymentmethod.a_2 metadata, Integer statusBarColor, ll.d repositorySource) {
        return new DefaultLinkConfirmationHandler.a_2(linkConfiguration, metadata, statusBarColor, repositorySource);
    }

    @Override
    public DefaultLinkConfirmationHandler.a_2 get() {
        return provideInstance(this.linkConfigurationProvider.get(), this.metadataProvider.get(), this.statusBarColorProvider.get(), this.repositorySourceProvider.get());
    }
}
