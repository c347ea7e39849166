/*
 * Builds an a0_2 from a TapToAddMode, an l, a w_2.b and a TapToAddConfirmationInteractor.b, each
 * fetched from its provider whenever get() runs and passed to the a0_2 constructor in that order.
 * CollectingInteractorFactory takes a provider of this a0_2 type as one of its inputs.
 */
package com.stripe.android.common.taptoadd.ui;

import com.stripe.android.common.taptoadd.TapToAddMode;

import jl.l;

public final class TapToAddStateFactory implements yo.e<a0_2> {
    private final yo.i<TapToAddMode> modeProvider;
    private final yo.i<l> dependencyProvider;
    /**
     * Supplies a w_2.b, the same type RouterFactory takes as its last input.
     */
    private final yo.i<w_2.b> handlerProvider;
    private final yo.i<TapToAddConfirmationInteractor.b> interactorProvider;

    private TapToAddStateFactory(yo.i<TapToAddMode> modeProvider, yo.i<l> dependencyProvider, yo.i<w_2.b> handlerProvider, yo.i<TapToAddConfirmationInteractor.b> interactorProvider) {
        this.modeProvider = modeProvider;
        this.dependencyProvider = dependencyProvider;
        this.handlerProvider = handlerProvider;
        this.interactorProvider = interactorProvider;
    }

    public static TapToAddStateFactory create(yo.i<TapToAddMode> modeProvider, yo.i<l> dependencyProvider, yo.i<w_2.b> handlerProvider, yo.i<TapToAddConfirmationInteractor.b> interactorProvider) {
        return new TapToAddStateFactory(modeProvider, dependencyProvider, handlerProvider, interactorProvider);
    }

    public static a0_2 provideState(TapToAddMode tapToAddMode, l dependency, w_2.b handler, TapToAddConfirmationInteractor.b interactor) {
        return new a0_2(tapToAddMode, dependency, handler, interactor);
    }

    @Override
    public a0_2 get() {
        // A new a0_2 is created on every call; nothing here caches the result or the fetched
        // values.
        return provideState(this.modeProvider.get(), this.dependencyProvider.get(), this.handlerProvider.get(), this.interactorProvider.get());
    }
}
