/*
 * Builds a TapToAddNavigator, the type the interactor factories receive only as a provider, from a
 * CoroutineScope, an r and a v1_2, each fetched from its provider when get() runs.
 */
package com.stripe.android.common.taptoadd.ui;

import kotlinx.coroutines.CoroutineScope;

public final class TapToAddNavigatorFactory implements yo.e<TapToAddNavigator> {
    private final yo.i<CoroutineScope> scopeProvider;
    private final yo.i<r> routerProvider;
    private final yo.i<v1_2> handlerProvider;

    private TapToAddNavigatorFactory(yo.i<CoroutineScope> scopeProvider, yo.i<r> routerProvider, yo.i<v1_2> handlerProvider) {
        this.scopeProvider = scopeProvider;
        this.routerProvider = routerProvider;
        this.handlerProvider = handlerProvider;
    }

    public static TapToAddNavigatorFactory create(yo.i<CoroutineScope> scopeProvider, yo.i<r> routerProvider, yo.i<v1_2> handlerProvider) {
        return new TapToAddNavigatorFactory(scopeProvider, routerProvider, handlerProvider);
    }

    public static TapToAddNavigator provideTapToAddNavigator(CoroutineScope scope, r router, v1_2 handler) {
        return new TapToAddNavigator(scope, router, handler);
    }

    @Override
    public TapToAddNavigator get() {
        // All three providers are called here, including routerProvider, so building a navigator
        // also calls routerProvider.get() and a new TapToAddNavigator is returned each time.
        return provideTapToAddNavigator(this.scopeProvider.get(), this.routerProvider.get(), this.handlerProvider.get());
    }
}
