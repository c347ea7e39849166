/*
 * Dagger Factory for EmbeddedNavigator.Screen.Form.a_2, the value that d passes into c_2. It
 * gathers seven dependencies: an EmbeddedFormInteractorFactory, EventReporter, the b1_2 event
 * sender, a z0 value, PaymentSheetState, a p2_2.a_2 value and the sheet configuration d. get
 * resolves them all and passes them through the static c to the constructor. b1_2, EventReporter
 * and PaymentSheetState also feed e, h and the l0_2 injectors. Their provider bindings therefore
 * decide whether the form screens see the same instances as the rest of the sheet.
 */
package com.stripe.android.paymentelement.embedded.sheet;

import com.stripe.android.paymentelement.embedded.form.EmbeddedFormInteractorFactory;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.verticalmode.p2_2;
import dagger.internal.Factory;
import dagger.internal.Provider;
import di.factories.PaymentSheetState;

public final class w_2 implements Factory<EmbeddedNavigator.Screen.Form.a_2> {
    private final Provider<EmbeddedFormInteractorFactory> a;
    private final Provider<EventReporter> b;
    private final Provider<b1_2> c;
    /**
     * This z0 is the type in this package. It is unrelated to the
     * com.stripe.android.common.taptoadd.z0 that g and h take.
     */
    private final Provider<z0> d;
    private final Provider<PaymentSheetState> e;
    private final Provider<p2_2.a_2> f;
    private final Provider<com.stripe.android.paymentsheet.d> g;

    private w_2(Provider<EmbeddedFormInteractorFactory> formInteractorFactoryProvider, Provider<EventReporter> eventReporterProvider, Provider<b1_2> eventSenderProvider, Provider<z0> formStateProvider, Provider<PaymentSheetState> stateProvider, Provider<p2_2.a_2> formViewModelFactoryProvider, Provider<com.stripe.android.paymentsheet.d> sheetConfigProvider) {
        this.a = formInteractorFactoryProvider;
        this.b = eventReporterProvider;
        this.c = eventSenderProvider;
        this.d = formStateProvider;
        this.e = stateProvider;
        this.f = formViewModelFactoryProvider;
        this.g = sheetConfigProvider;
    }

    public static w_2 a(Provider<EmbeddedFormInteractorFactory> formInteractorFactoryProvider, Provider<EventReporter> eventReporterProvider, Provider<b1_2> eventSenderProvider, Provider<z0> formStateProvider, Provider<PaymentSheetState> stateProvider, Provider<p2_2.a_2> formViewModelFactoryProvider, Provider<com.stripe.android.paymentsheet.d> sheetConfigProvider) {
        return new w_2(formInteractorFactoryProvider, eventReporterProvider, eventSenderProvider, formStateProvider, stateProvider, formViewModelFactoryProvider, sheetConfigProvider);
    }

    public static EmbeddedNavigator.Screen.Form.a_2 c(EmbeddedFormInteractorFactory formInteractorFactory, EventReporter eventReporter, b1_2 eventSender, z0 formState, PaymentSheetState stateHelper, p2_2.a_2 formViewModelFactory, com.stripe.android.paymentsheet.d sheetConfig) {
        return new EmbeddedNavigator.Screen.Form.a_2(formInteractorFactory, eventReporter, eventSender, formState, stateHelper, formViewModelFactory, sheetConfig);
    }

    @Override
    public EmbeddedNavigator.Screen.Form.a_2 get() {
        // Resolves all seven providers on each call, so each get builds a new form screen factory.
        return c(a.get(), b.get(), c.get(), d.get(), e.get(), f.get(), g.get());
    }
}
