/*
 * Creates a new l from the ll.d that the stored source returns, reading that source on each get().
 * This l is the confirmation.intent package's own class, separate from the l built by
 * ConfirmationDefinitionFactory in the parent package.
 */
package com.stripe.android.paymentelement.confirmation.intent;

public final class ConfirmationDispatcherFactory implements yo.e<l> {
    private final yo.i<ll.d> repositorySourceProvider;

    private ConfirmationDispatcherFactory(yo.i<ll.d> repositorySourceProvider) {
        this.repositorySourceProvider = repositorySourceProvider;
    }

    public static ConfirmationDispatcherFactory newInstance(yo.i<ll.d> repositorySourceProvider) {
        return new ConfirmationDispatcherFactory(repositorySourceProvider);
    }

    public static l provideInstance(ll.d repositorySource) {
        return new l(repositorySource);
    }

    @Override
    public l get() {
        return provideInstance(this.repositorySourceProvider.get());
    }
}
