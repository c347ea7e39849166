/*
 * Assembles a DefaultTapToAddCardAddedInteractor.a_2 from eight providers: get() resolves seven of
 * them and passes them, with the navigator provider left unresolved, to
 * provideCardAddedInteractor, which calls the constructor with the arguments in the same order.
 * The constructor is private, so factory instances come only from create, and the static provide
 * method lets a caller build the interactor from values it already holds.
 */
package com.stripe.android.common.taptoadd.ui;

import com.stripe.android.common.taptoadd.TapToAddMode;
import com.stripe.android.paymentsheet.analytics.EventReporter;

import fp.a_2;

import jl.n;

import kotlin.coroutines.CoroutineContext;

public final class CardAddedInteractorFactory implements yo.e<DefaultTapToAddCardAddedInteractor.a_2> {
    private final yo.i<TapToAddMode> modeProvider;
    private final yo.i<n> dependencyProvider;
    private final yo.i<EventReporter> reporterProvider;
    private final yo.i<o0_2.a_2> stateProvider;
    private final yo.i<TapToAddConfirmationInteractor.b> interactorProvider;
    private final yo.i<TapToAddNavigator> navigatorProvider;
    private final yo.i<v1_2> handlerProvider;
    private final yo.i<CoroutineContext> contextProvider;

    private CardAddedInteractorFactory(yo.i<TapToAddMode> modeProvider, yo.i<n> dependencyProvider, yo.i<EventReporter> reporterProvider, yo.i<o0_2.a_2> stateProvider, yo.i<TapToAddConfirmationInteractor.b> interactorProvider, yo.i<TapToAddNavigator> navigatorProvider, yo.i<v1_2> handlerProvider, yo.i<CoroutineContext> contextProvider) {
        this.modeProvider = modeProvider;
        this.dependencyProvider = dependencyProvider;
        this.reporterProvider = reporterProvider;
        this.stateProvider = stateProvider;
        this.interactorProvider = interactorProvider;
        this.navigatorProvider = navigatorProvider;
        this.handlerProvider = handlerProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Stores the providers without calling any of them; nothing is fetched until get() runs, and
     * each get() call builds a new interactor.
     */
    public static CardAddedInteractorFactory create(yo.i<TapToAddMode> modeProvider, yo.i<n> dependencyProvider, yo.i<EventReporter> reporterProvider, yo.i<o0_2.a_2> stateProvider, yo.i<TapToAddConfirmationInteractor.b> interactorProvider, yo.i<TapToAddNavigator> navigatorProvider, yo.i<v1_2> handlerProvider, yo.i<CoroutineContext> contextProvider) {
        return new CardAddedInteractorFactory(modeProvider, dependencyProvider, reporterProvider, stateProvider, interactorProvider, navigatorProvider, handlerProvider, contextProvider);
    }

    public static DefaultTapToAddCardAddedInteractor.a_2 provideCardAddedInteractor(TapToAddMode tapToAddMode, n dependency, EventReporter eventReporter, o0_2.a_2 state, TapToAddConfirmationInteractor.b interactor, a_2<TapToAddNavigator> navigatorProvider, v1_2 handler, CoroutineContext coroutineContext) {
        return new DefaultTapToAddCardAddedInteractor.a_2(tapToAddMode, dependency, eventReporter, state, interactor, navigatorProvider, handler, coroutineContext);
    }

    @Override
    public DefaultTapToAddCardAddedInteractor.a_2 get() {
        // The navigator is passed as a provider rather than a TapToAddNavigator, so building this
        // interactor does not fetch a navigator; every other argument is fetched at this point, in
        // constructor order.
        return provideCardAddedInteractor(this.modeProvider.get(), this.dependencyProvider.get(), this.reporterProvider.get(), this.stateProvider.get(), this.interactorProvider.get(), this.navigatorProvider, this.handlerProvider.get(), this.contextProvider.get());
    }
}
