/*
 * Assembles a DefaultTapToAddConfirmationInteractor.a_2 from seven providers: get() resolves the
 * CoroutineContext, the a_2 value, the jl.a_2.a_3 value, the ConfirmationHandler, the
 * EventReporter and the Integer, and passes the TapToAddNavigator provider through unresolved.
 * provideConfirmationInteractor forwards all of them to the constructor in the same order, and
 * each get() builds a new instance.
 */
package com.stripe.android.common.taptoadd.ui;

import com.stripe.android.lpmfoundations.paymentmethod.a_2;
import com.stripe.android.paymentelement.confirmation.ConfirmationHandler;
import com.stripe.android.paymentsheet.analytics.EventReporter;

import kotlin.coroutines.CoroutineContext;

public final class ConfirmationInteractorFactory implements yo.e<DefaultTapToAddConfirmationInteractor.a_2> {
    private final yo.i<CoroutineContext> contextProvider;
    private final yo.i<a_2> paymentMethodProvider;
    private final yo.i<jl.a_2.a_3> confirmationProvider;
    private final yo.i<ConfirmationHandler> handlerProvider;
    private final yo.i<EventReporter> reporterProvider;
    private final yo.i<Integer> integerProvider;
    private final yo.i<TapToAddNavigator> navigatorProvider;

    private ConfirmationInteractorFactory(yo.i<CoroutineContext> contextProvider, yo.i<a_2> paymentMethodProvider, yo.i<jl.a_2.a_3> confirmationProvider, yo.i<ConfirmationHandler> handlerProvider, yo.i<EventReporter> reporterProvider, yo.i<Integer> integerProvider, yo.i<TapToAddNavigator> navigatorProvider) {
        this.contextProvider = contextProvider;
        this.paymentMethodProvider = paymentMethodProvider;
        this.confirmationProvider = confirmationProvider;
        this.handlerProvider = handlerProvider;
        this.reporterProvider = reporterProvider;
        this.integerProvider = integerProvider;
        this.navigatorProvider = navigatorProvider;
    }

    /**
     * The constructor is private, so this is the only way to get an instance; it stores the
     * providers and calls none of them.
     */
    public static ConfirmationInteractorFactory create(yo.i<CoroutineContext> contextProvider, yo.i<a_2> paymentMethodProvider, yo.i<jl.a_2.a_3> confirmationProvider, yo.i<ConfirmationHandler> handlerProvider, yo.i<EventReporter> reporterProvider, yo.i<Integer> integerProvider, yo.i<TapToAddNavigator> navigatorProvider) {
        return new ConfirmationInteractorFactory(contextProvider, paymentMethodProvider, confirmationProvider, handlerProvider, reporterProvider, integerProvider, navigatorProvider);
    }

    /**
     * value stays a boxed Integer all the way through, so unlike the Boolean in
     * CollectingInteractorFactory nothing is unboxed and a null from integerProvider reaches the
     * constructor unchanged.
     */
    public static DefaultTapToAddConfirmationInteractor.a_2 provideConfirmationInteractor(CoroutineContext coroutineContext, a_2 paymentMethod, jl.a_2.a_3 confirmation, ConfirmationHandler confirmationHandler, EventReporter eventReporter, Integer value, fp.a_2<TapToAddNavigator> navigatorProvider) {
        return new DefaultTapToAddConfirmationInteractor.a_2(coroutineContext, paymentMethod, confirmation, confirmationHandler, eventReporter, value, navigatorProvider);
    }

    @Override
    public DefaultTapToAddConfirmationInteractor.a_2 get() {
        // navigatorProvider is not called here, so constructing this interactor does not itself
        // fetch a navigator.
        return provideConfirmationInteractor(this.contextProvider.get(), this.paymentMethodProvider.get(), this.confirmationProvider.get(), this.handlerProvider.get(), this.reporterProvider.get(), this.integerProvider.get(), this.navigatorProvider);
    }
}
