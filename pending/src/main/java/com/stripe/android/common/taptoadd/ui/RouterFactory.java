/*
 * Builds an r from a v1_2, an i0_2.a_2, a TapToAddConfirmationInteractor.b and a w_2.b, each
 * fetched from its provider on every get() call and passed to the r constructor in that order.
 * TapToAddNavigatorFactory takes a provider of this same type r.
 */
package com.stripe.android.common.taptoadd.ui;

public final class RouterFactory implements yo.e<r> {
    private final yo.i<v1_2> handlerProvider;
    private final yo.i<i0_2.a_2> stateProvider;
    private final yo.i<TapToAddConfirmationInteractor.b> confirmationProvider;
    private final yo.i<w_2.b> stateProvider1;

    private RouterFactory(yo.i<v1_2> handlerProvider, yo.i<i0_2.a_2> stateProvider, yo.i<TapToAddConfirmationInteractor.b> confirmationProvider, yo.i<w_2.b> stateProvider1) {
        this.handlerProvider = handlerProvider;
        this.stateProvider = stateProvider;
        this.confirmationProvider = confirmationProvider;
        this.stateProvider1 = stateProvider1;
    }

    public static RouterFactory create(yo.i<v1_2> handlerProvider, yo.i<i0_2.a_2> stateProvider, yo.i<TapToAddConfirmationInteractor.b> confirmationProvider, yo.i<w_2.b> stateProvider1) {
        return new RouterFactory(handlerProvider, stateProvider, confirmationProvider, stateProvider1);
    }

    public static r provideRouter(v1_2 handler, i0_2.a_2 state, TapToAddConfirmationInteractor.b confirmation, w_2.b state1) {
        return new r(handler, state, confirmation, state1);
    }

    @Override
    public r get() {
        // Unlike the interactor factories, this one resolves every dependency, so all four
        // providers are called each time a router is built.
        return provideRouter(this.handlerProvider.get(), this.stateProvider.get(), this.confirmationProvider.get(), this.stateProvider1.get());
    }
}
