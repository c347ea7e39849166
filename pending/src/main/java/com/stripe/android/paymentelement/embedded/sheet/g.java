/*
 * Dagger Factory for f, built from a ConfirmationHandler, a com.stripe.android.common.taptoadd.z0
 * value and a com.stripe.android.lpmfoundations.paymentmethod.a_2 value. get reads all three
 * providers and passes the results, in declaration order, to the static c. c calls f's
 * constructor, so every get yields a fresh f.
 */
package com.stripe.android.paymentelement.embedded.sheet;

import com.stripe.android.paymentelement.confirmation.ConfirmationHandler;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class g implements Factory<f> {
    private final Provider<ConfirmationHandler> a;
    private final Provider<com.stripe.android.common.taptoadd.z0> b;
    private final Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> c;

    private g(Provider<ConfirmationHandler> confirmationHandlerProvider, Provider<com.stripe.android.common.taptoadd.z0> tapToAddProvider, Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> paymentMethodProvider) {
        this.a = confirmationHandlerProvider;
        this.b = tapToAddProvider;
        this.c = paymentMethodProvider;
    }

    public static g a(Provider<ConfirmationHandler> confirmationHandlerProvider, Provider<com.stripe.android.common.taptoadd.z0> tapToAddProvider, Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> paymentMethodProvider) {
        return new g(confirmationHandlerProvider, tapToAddProvider, paymentMethodProvider);
    }

    public static f c(ConfirmationHandler confirmationHandler, com.stripe.android.common.taptoadd.z0 tapToAdd, com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethod) {
        return new f(confirmationHandler, tapToAdd, paymentMethod);
    }

    @Override
    public f get() {
        // All three providers are read before the constructor runs, so an exception from any of
        // them means no f is created.
        return c(a.get(), b.get(), c.get());
    }
}
