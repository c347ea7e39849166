/*
 * Dagger Factory for InitialPaymentOptionsScreenFactory, which takes fourteen dependencies, among
 * them the payment method a_2, the sheet configuration d, PaymentSheetState, EventReporter,
 * EmbeddedNavigator, the manage-package h and i values, the b1_2 sender and a link account f. get
 * resolves thirteen of these at once. It passes the EmbeddedNavigator provider itself, so the
 * navigator is obtained only when the screen factory asks for it. The static c forwards everything
 * to the constructor in the same order.
 */
package com.stripe.android.paymentelement.embedded.sheet;

import callbacks.ConfirmationCallback;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.repositories.l;
import dagger.internal.Factory;
import dagger.internal.Provider;
import di.factories.CardScanViewModel;
import di.factories.PaymentSheetState;
import kotlinx.coroutines.CoroutineScope;

public final class y0_2 implements Factory<InitialPaymentOptionsScreenFactory> {
    private final Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> a;
    private final Provider<com.stripe.android.paymentsheet.d> b;
    private final Provider<PaymentSheetState> c;
    private final Provider<EventReporter> d;
    /**
     * This field stays a provider all the way to InitialPaymentOptionsScreenFactory. c accepts it
     * as a javax.inject.Provider.
     */
    private final Provider<EmbeddedNavigator> e;
    private final Provider<CardScanViewModel> f;
    private final Provider<CoroutineScope> g;
    private final Provider<ConfirmationCallback> h;
    private final Provider<com.stripe.android.paymentelement.embedded.manage.h> i;
    private final Provider<com.stripe.android.paymentelement.embedded.manage.i> j;
    /**
     * The l in this declaration is the imported com.stripe.android.paymentsheet.repositories.l
     * type. It is not this class's field l, which holds the b1_2 provider.
     */
    private final Provider<l> k;
    private final Provider<b1_2> l;
    /**
     * This is the i type from this package. It is distinct from the
     * com.stripe.android.paymentelement.embedded.manage.i held in field j, although the two share
     * a simple name.
     */
    private final Provider<i> m;
    private final Provider<com.stripe.android.link.account.f> n;

    private y0_2(Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> paymentMethodProvider, Provider<com.stripe.android.paymentsheet.d> sheetConfigProvider, Provider<PaymentSheetState> stateProvider, Provider<EventReporter> eventReporterProvider, Provider<EmbeddedNavigator> navigatorProvider, Provider<CardScanViewModel> dispatcherProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<ConfirmationCallback> configProvider, Provider<com.stripe.android.paymentelement.embedded.manage.h> manageHelperProvider, Provider<com.stripe.android.paymentelement.embedded.manage.i> manageProvider, Provider<l> repositoryProvider, Provider<b1_2> eventSenderProvider, Provider<i> interceptorProvider, Provider<com.stripe.android.link.account.f> linkAccountProvider) {
        this.a = paymentMethodProvider;
        this.b = sheetConfigProvider;
        this.c = stateProvider;
        this.d = eventReporterProvider;
        this.e = navigatorProvider;
        this.f = dispatcherProvider;
        this.g = coroutineScopeProvider;
        this.h = configProvider;
        this.i = manageHelperProvider;
        this.j = manageProvider;
        this.k = repositoryProvider;
        this.l = eventSenderProvider;
        this.m = interceptorProvider;
        this.n = linkAccountProvider;
    }

    public static y0_2 a(Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> paymentMethodProvider, Provider<com.stripe.android.paymentsheet.d> sheetConfigProvider, Provider<PaymentSheetState> stateProvider, Provider<EventReporter> eventReporterProvider, Provider<EmbeddedNavigator> navigatorProvider, Provider<CardScanViewModel> dispatcherProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<ConfirmationCallback> configProvider, Provider<com.stripe.android.paymentelement.embedded.manage.h> manageHelperProvider, Provider<com.stripe.android.paymentelement.embedded.manage.i> manageProvider, Provider<l> repositoryProvider, Provider<b1_2> eventSenderProvider, Provider<i> interceptorProvider, Provider<com.stripe.android.link.account.f> linkAccountProvider) {
        return new y0_2(paymentMethodProvider, sheetConfigProvider, stateProvider, eventReporterProvider, navigatorProvider, dispatcherProvider, coroutineScopeProvider, configProvider, manageHelperProvider, manageProvider, repositoryProvider, eventSenderProvider, interceptorProvider, linkAccountProvider);
    }

    /**
     * The fourteen parameter types all differ, so a swapped argument in get would not compile. The
     * fifth parameter is a navigator provider, not a navigator.
     */
    public static InitialPaymentOptionsScreenFactory c(com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethod, com.stripe.android.paymentsheet.d sheetConfig, PaymentSheetState stateHelper, EventReporter eventReporter, javax.inject.Provider<EmbeddedNavigator> navigatorProvider, CardScanViewModel dispatcher, CoroutineScope coroutineScope, ConfirmationCallback config, com.stripe.android.paymentelement.embedded.manage.h manageHelper, com.stripe.android.paymentelement.embedded.manage.i manage, l repository, b1_2 eventSender, i interceptor, com.stripe.android.link.account.f linkAccount) {
        return new InitialPaymentOptionsScreenFactory(paymentMethod, sheetConfig, stateHelper, eventReporter, navigatorProvider, dispatcher, coroutineScope, config, manageHelper, manage, repository, eventSender, interceptor, linkAccount);
    }

    @Override
    public InitialPaymentOptionsScreenFactory get() {
        // Argument e is the field itself, not e.get(). Building the screen factory therefore never
        // looks up an EmbeddedNavigator, and a failure in that provider appears only when the
        // screen factory reads it.
        return c(a.get(), b.get(), c.get(), d.get(), e, f.get(), g.get(), h.get(), i.get(), j.get(), k.get(), l.get(), m.get(), n.get());
    }
}
