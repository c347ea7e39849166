/*
 * Builds a DefaultTapToAddDelayInteractor.a_2 from a coroutine context and a navigator provider;
 * the context is fetched on each get() call while the navigator provider is handed on without
 * being called.
 */
package com.stripe.android.common.taptoadd.ui;

import fp.a_2;

import kotlin.coroutines.CoroutineContext;

public final class DelayInteractorFactory implements yo.e<DefaultTapToAddDelayInteractor.a_2> {
    private final yo.i<CoroutineContext> contextProvider;
    private final yo.i<TapToAddNavigator> navigatorProvider;

    private DelayInteractorFactory(yo.i<CoroutineContext> contextProvider, yo.i<TapToAddNavigator> navigatorProvider) {
        this.contextProvider = contextProvider;
        this.navigatorProvider = navigatorProvider;
    }

    public static DelayInteractorFactory create(yo.i<CoroutineContext> contextProvider, yo.i<TapToAddNavigator> navigatorProvider) {
        return new DelayInteractorFactory(contextProvider, navigatorProvider);
    }

    public static DefaultTapToAddDelayInteractor.a_2 provideDelayInteractor(CoroutineContext coroutineContext, a_2<TapToAddNavigator> navigatorProvider) {
        return new DefaultTapToAddDelayInteractor.a_2(coroutineContext, navigatorProvider);
    }

    @Override
    public DefaultTapToAddDelayInteractor.a_2 get() {
        // Passing the provider instead of a navigator keeps navigator creation out of this
        // construction step; a new interactor is returned on every call.
        return provideDelayInteractor(this.contextProvider.get(), this.navigatorProvider);
    }
}
