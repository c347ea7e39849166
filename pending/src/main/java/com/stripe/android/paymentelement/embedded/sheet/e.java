/*
 * Dagger Factory that builds a DefaultSheetActivityConfirmationHelper from eleven dependencies.
 * Among them are the ConfirmationHandler, the ConfirmationCallback, PaymentSheetState, the b1_2
 * event sender, EventReporter, a CoroutineScope, the embedded o value and an Integer. get resolves
 * every provider on each call and hands the values to the static c, which calls the constructor in
 * the same order. PaymentSheetState, b1_2 and EventReporter are also taken by h or w_2 and set on
 * the activity by l0_2. How those providers are scoped therefore decides whether this helper
 * shares instances with the other sheet objects.
 */
package com.stripe.android.paymentelement.embedded.sheet;

import callbacks.ConfirmationCallback;
import com.stripe.android.paymentelement.confirmation.ConfirmationHandler;
import com.stripe.android.paymentelement.embedded.o;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import dagger.internal.Factory;
import dagger.internal.Provider;
import di.factories.PaymentSheetState;
import embedded.ButtonContents;
import kotlinx.coroutines.CoroutineScope;

public final class e implements Factory<DefaultSheetActivityConfirmationHelper> {
    private final Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> a;
    private final Provider<ConfirmationHandler> b;
    private final Provider<ConfirmationCallback> c;
    private final Provider<PaymentSheetState> d;
    private final Provider<b1_2> e;
    private final Provider<ButtonContents> f;
    private final Provider<EventReporter> g;
    private final Provider<com.stripe.android.paymentsheet.d> h;
    private final Provider<CoroutineScope> i;
    private final Provider<o> j;
    /**
     * The Integer stays boxed all the way to the constructor. This class never unboxes it, so a
     * null from this provider passes through unchecked.
     */
    private final Provider<Integer> k;

    private e(Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> paymentMethodProvider, Provider<ConfirmationHandler> confirmationHandlerProvider, Provider<ConfirmationCallback> configProvider, Provider<PaymentSheetState> stateProvider, Provider<b1_2> eventSenderProvider, Provider<ButtonContents> coroutineHelperProvider, Provider<EventReporter> eventReporterProvider, Provider<com.stripe.android.paymentsheet.d> sheetConfigProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<o> embeddedComponentProvider, Provider<Integer> requestCodeProvider) {
        this.a = paymentMethodProvider;
        this.b = confirmationHandlerProvider;
        this.c = configProvider;
        this.d = stateProvider;
        this.e = eventSenderProvider;
        this.f = coroutineHelperProvider;
        this.g = eventReporterProvider;
        this.h = sheetConfigProvider;
        this.i = coroutineScopeProvider;
        this.j = embeddedComponentProvider;
        this.k = requestCodeProvider;
    }

    public static e a(Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> paymentMethodProvider, Provider<ConfirmationHandler> confirmationHandlerProvider, Provider<ConfirmationCallback> configProvider, Provider<PaymentSheetState> stateProvider, Provider<b1_2> eventSenderProvider, Provider<ButtonContents> coroutineHelperProvider, Provider<EventReporter> eventReporterProvider, Provider<com.stripe.android.paymentsheet.d> sheetConfigProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<o> embeddedComponentProvider, Provider<Integer> requestCodeProvider) {
        return new e(paymentMethodProvider, confirmationHandlerProvider, configProvider, stateProvider, eventSenderProvider, coroutineHelperProvider, eventReporterProvider, sheetConfigProvider, coroutineScopeProvider, embeddedComponentProvider, requestCodeProvider);
    }

    /**
     * Parameter order matches the constructor one for one. The eleven types all differ, so
     * reordering the arguments at either call would not compile.
     */
    public static DefaultSheetActivityConfirmationHelper c(com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethod, ConfirmationHandler confirmationHandler, ConfirmationCallback config, PaymentSheetState state, b1_2 eventSender, ButtonContents coroutineHelper, EventReporter eventReporter, com.stripe.android.paymentsheet.d sheetConfig, CoroutineScope coroutineScope, o embeddedComponent, Integer requestCode) {
        return new DefaultSheetActivityConfirmationHelper(paymentMethod, confirmationHandler, config, state, eventSender, coroutineHelper, eventReporter, sheetConfig, coroutineScope, embeddedComponent, requestCode);
    }

    @Override
    public DefaultSheetActivityConfirmationHelper get() {
        // Each call creates a new helper. Whether its dependencies are new or shared is decided by
        // the providers, not by this class.
        return c(a.get(), b.get(), c.get(), d.get(), e.get(), f.get(), g.get(), h.get(), i.get(), j.get(), k.get());
    }
}
