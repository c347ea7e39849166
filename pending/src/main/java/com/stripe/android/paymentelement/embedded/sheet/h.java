/*
 * Dagger Factory for DefaultSheetActivityStateHolder, built from ten dependencies that largely
 * overlap with those of the helper built by e. The shared ones are the payment method a_2 value,
 * PaymentSheetState, ConfirmationCallback, ButtonContents, EventReporter, CoroutineScope,
 * ConfirmationHandler, the sheet configuration d and the embedded o. It adds the tap-to-add z0
 * value that g also uses and drops e's b1_2 and Integer. get resolves every provider and passes
 * the values to the static c, which calls the constructor.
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

public final class h implements Factory<DefaultSheetActivityStateHolder> {
    private final Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> a;
    private final Provider<PaymentSheetState> b;
    private final Provider<ConfirmationCallback> c;
    private final Provider<ButtonContents> d;
    private final Provider<EventReporter> e;
    private final Provider<CoroutineScope> f;
    private final Provider<ConfirmationHandler> g;
    private final Provider<com.stripe.android.common.taptoadd.z0> h;
    private final Provider<com.stripe.android.paymentsheet.d> i;
    private final Provider<o> j;

    /**
     * The parameter order differs from e's: here PaymentSheetState comes second and
     * ConfirmationHandler seventh. A change copied between the two factories must follow each
     * constructor's own order.
     */
    private h(Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> paymentMethodProvider, Provider<PaymentSheetState> stateProvider, Provider<ConfirmationCallback> configProvider, Provider<ButtonContents> coroutineHelperProvider, Provider<EventReporter> eventReporterProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<ConfirmationHandler> confirmationHandlerProvider, Provider<com.stripe.android.common.taptoadd.z0> tapToAddProvider, Provider<com.stripe.android.paymentsheet.d> sheetConfigProvider, Provider<o> embeddedComponentProvider) {
        this.a = paymentMethodProvider;
        this.b = stateProvider;
        this.c = configProvider;
        this.d = coroutineHelperProvider;
        this.e = eventReporterProvider;
        this.f = coroutineScopeProvider;
        this.g = confirmationHandlerProvider;
        this.h = tapToAddProvider;
        this.i = sheetConfigProvider;
        this.j = embeddedComponentProvider;
    }

    public static h a(Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> paymentMethodProvider, Provider<PaymentSheetState> stateProvider, Provider<ConfirmationCallback> configProvider, Provider<ButtonContents> coroutineHelperProvider, Provider<EventReporter> eventReporterProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<ConfirmationHandler> confirmationHandlerProvider, Provider<com.stripe.android.common.taptoadd.z0> tapToAddProvider, Provider<com.stripe.android.paymentsheet.d> sheetConfigProvider, Provider<o> embeddedComponentProvider) {
        return new h(paymentMethodProvider, stateProvider, configProvider, coroutineHelperProvider, eventReporterProvider, coroutineScopeProvider, confirmationHandlerProvider, tapToAddProvider, sheetConfigProvider, embeddedComponentProvider);
    }

    /**
     * All ten parameter types are distinct, so a swapped argument would not compile. The
     * stateHelper parameter receives the PaymentSheetState from field b.
     */
    public static DefaultSheetActivityStateHolder c(com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethod, PaymentSheetState stateHelper, ConfirmationCallback config, ButtonContents coroutineHelper, EventReporter eventReporter, CoroutineScope coroutineScope, ConfirmationHandler confirmationHandler, com.stripe.android.common.taptoadd.z0 tapToAdd, com.stripe.android.paymentsheet.d sheetConfig, o embeddedComponent) {
        return new DefaultSheetActivityStateHolder(paymentMethod, stateHelper, config, coroutineHelper, eventReporter, coroutineScope, confirmationHandler, tapToAdd, sheetConfig, embeddedComponent);
    }

    @Override
    public DefaultSheetActivityStateHolder get() {
        // Each call resolves all ten providers and returns a new state holder. Whether the
        // CoroutineScope or ConfirmationHandler is shared with other objects depends on how those
        // providers are scoped.
        return c(a.get(), b.get(), c.get(), d.get(), e.get(), f.get(), g.get(), h.get(), i.get(), j.get());
    }
}
