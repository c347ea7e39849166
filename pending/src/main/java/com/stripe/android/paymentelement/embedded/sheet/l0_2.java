/*
 * Static injectors that each assign one dependency to one field of an EmbeddedSheetActivity; those
 * fields must be accessible from this package. Each injector touches a separate field, so they can
 * run in any order. A field holds only what its injector last assigned to it.
 */
package com.stripe.android.paymentelement.embedded.sheet;

import com.stripe.android.paymentsheet.analytics.EventReporter;
import di.factories.PaymentSheetState;

public final class l0_2 {

    public static void a(EmbeddedSheetActivity instance, com.stripe.android.paymentsheet.d sheetConfig) {
        instance.e_3 = sheetConfig;
    }

    public static void b(EmbeddedSheetActivity instance, EmbeddedNavigator navigator) {
        instance.k = navigator;
    }

    public static void c(EmbeddedSheetActivity instance, EventReporter eventReporter) {
        instance.d_4 = eventReporter;
    }

    public static void d(EmbeddedSheetActivity instance, PaymentSheetState coroutineHelper) {
        instance.n_3 = coroutineHelper;
    }

    public static void e(EmbeddedSheetActivity instance, a1_2 formCoordinator) {
        instance.p = formCoordinator;
    }

    public static void f(EmbeddedSheetActivity instance, b1_2 eventSender) {
        instance.q = eventSender;
    }
}
