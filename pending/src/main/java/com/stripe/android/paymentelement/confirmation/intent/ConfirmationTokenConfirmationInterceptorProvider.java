/*
 * Adapts ConfirmationTokenConfirmationInterceptorFactory to the
 * ConfirmationTokenConfirmationInterceptor.b interface, so holders of that interface can build
 * interceptors. a(...) forwards its four per-call arguments unchanged to createInterceptor, which
 * adds the factory's own source values. create() passes a new adapter to yo.f.a and returns the
 * result.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import com.stripe.android.paymentsheet.PaymentSheet;

public final class ConfirmationTokenConfirmationInterceptorProvider implements ConfirmationTokenConfirmationInterceptor.b {
    private final ConfirmationTokenConfirmationInterceptorFactory factory;

    ConfirmationTokenConfirmationInterceptorProvider(ConfirmationTokenConfirmationInterceptorFactory confirmationTokenConfirmationInterceptorFactory) {
        this.factory = confirmationTokenConfirmationInterceptorFactory;
    }

    public static yo.i<ConfirmationTokenConfirmationInterceptor.b> create(ConfirmationTokenConfirmationInterceptorFactory confirmationTokenConfirmationInterceptorFactory) {
        return yo.f.a(new ConfirmationTokenConfirmationInterceptorProvider(confirmationTokenConfirmationInterceptorFactory));
    }

    /**
     * The argument order matches createInterceptor exactly, and the four values are passed on as
     * the same references with no checks; each call yields a separate interceptor.
     */
    @Override
    public ConfirmationTokenConfirmationInterceptor a(PaymentSheet.IntentConfiguration intentConfiguration, wm.e createIntentWithConfirmationTokenCallback, rm.d paymentMethodMetadata, um.f paymentSelection) {
        return this.factory.createInterceptor(intentConfiguration, createIntentWithConfirmationTokenCallback, paymentMethodMetadata, paymentSelection);
    }
}
