/*
 * Assembles a DefaultTapToAddCollectingInteractor.a_2 from ten providers: get() resolves nine of
 * them, unboxes the Boolean, and passes the navigator provider through unresolved to
 * provideCollectingInteractor. That method forwards every argument to the constructor in the same
 * order, and each get() call builds a new interactor.
 */
package com.stripe.android.common.taptoadd.ui;

import com.stripe.android.common.taptoadd.p0_2;
import com.stripe.android.lpmfoundations.paymentmethod.a_2;
import com.stripe.android.paymentsheet.analytics.EventReporter;

import jl.l;

import kotlin.coroutines.CoroutineContext;

public final class CollectingInteractorFactory implements yo.e<DefaultTapToAddCollectingInteractor.a_2> {
    private final yo.i<a_2> paymentMethodProvider;
    private final yo.i<p0_2> configProvider;
    private final yo.i<EventReporter> reporterProvider;
    private final yo.i<v1_2> handlerProvider;
    private final yo.i<a0_2> stateProvider;
    private final yo.i<l> dependencyProvider;
    private final yo.i<TapToAddNavigator> navigatorProvider;
    private final yo.i<CoroutineContext> contextProvider;
    /**
     * Two CoroutineContext providers share a type, so only their position tells them apart;
     * swapping them in create still compiles but hands each context to the other constructor slot.
     */
    private final yo.i<CoroutineContext> contextProvider1;
    private final yo.i<Boolean> booleanProvider;

    private CollectingInteractorFactory(yo.i<a_2> paymentMethodProvider, yo.i<p0_2> configProvider, yo.i<EventReporter> reporterProvider, yo.i<v1_2> handlerProvider, yo.i<a0_2> stateProvider, yo.i<l> dependencyProvider, yo.i<TapToAddNavigator> navigatorProvider, yo.i<CoroutineContext> contextProvider, yo.i<CoroutineContext> contextProvider1, yo.i<Boolean> booleanProvider) {
        this.paymentMethodProvider = paymentMethodProvider;
        this.configProvider = configProvider;
        this.reporterProvider = reporterProvider;
        this.handlerProvider = handlerProvider;
        this.stateProvider = stateProvider;
        this.dependencyProvider = dependencyProvider;
        this.navigatorProvider = navigatorProvider;
        this.contextProvider = contextProvider;
        this.contextProvider1 = contextProvider1;
        this.booleanProvider = booleanProvider;
    }

    /**
     * The only way to get an instance, since the constructor is private; the argument order must
     * match the constructor's because of the two same-typed context providers.
     */
    public static CollectingInteractorFactory create(yo.i<a_2> paymentMethodProvider, yo.i<p0_2> configProvider, yo.i<EventReporter> reporterProvider, yo.i<v1_2> handlerProvider, yo.i<a0_2> stateProvider, yo.i<l> dependencyProvider, yo.i<TapToAddNavigator> navigatorProvider, yo.i<CoroutineContext> contextProvider, yo.i<CoroutineContext> contextProvider1, yo.i<Boolean> booleanProvider) {
        return new CollectingInteractorFactory(paymentMethodProvider, configProvider, reporterProvider, handlerProvider, stateProvider, dependencyProvider, navigatorProvider, contextProvider, contextProvider1, booleanProvider);
    }

    /**
     * flag is a primitive boolean here, so this method cannot receive null; the unboxing step
     * happens in get().
     */
    public static DefaultTapToAddCollectingInteractor.a_2 provideCollectingInteractor(a_2 paymentMethod, p0_2 config, EventReporter eventReporter, v1_2 handler, a0_2 state, l dependency, fp.a_2<TapToAddNavigator> navigatorProvider, CoroutineContext coroutineContext, CoroutineContext coroutineContext2, boolean flag) {
        return new DefaultTapToAddCollectingInteractor.a_2(paymentMethod, config, eventReporter, handler, state, dependency, navigatorProvider, coroutineContext, coroutineContext2, flag);
    }

    @Override
    public DefaultTapToAddCollectingInteractor.a_2 get() {
        // booleanValue() unboxes the provided Boolean, so a null from booleanProvider throws
        // NullPointerException before the interactor is built; the navigator provider is passed as
        // is and not queried here.
        return provideCollectingInteractor(this.paymentMethodProvider.get(), this.configProvider.get(), this.reporterProvider.get(), this.handlerProvider.get(), this.stateProvider.get(), this.dependencyProvider.get(), this.navigatorProvider, this.contextProvider.get(), this.contextProvider1.get(), this.booleanProvider.get().booleanValue());
    }
}
