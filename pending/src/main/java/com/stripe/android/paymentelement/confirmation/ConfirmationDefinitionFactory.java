/*
 * Produces a new l from the o that the stored source returns each time get() is called;
 * provideInstance does the same for a caller that already holds an o.
 */
package com.stripe.android.paymentelement.confirmation;

public final class ConfirmationDefinitionFactory implements yo.e<l> {
    private final yo.i<o> stateProvider;

    private ConfirmationDefinitionFactory(yo.i<o> stateProvider) {
        this.stateProvider = stateProvider;
    }

    public static ConfirmationDefinitionFactory newInstance(yo.i<o> stateProvider) {
        return new ConfirmationDefinitionFactory(stateProvider);
    }

    public static l provideInstance(o state) {
        return new l(state);
    }

    @Override
    public l get() {
        return provideInstance(this.stateProvider.get());
    }
}
