/*
 * Adapts an n0_2 module to the SharedPaymentTokenConfirmationInterceptor.a_2 interface. The method
 * a forwards both of its arguments to n0_2.b, which fills in the remaining dependencies.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import callbacks.PreparePaymentMethodHandler;
import com.stripe.android.paymentsheet.PaymentSheet;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class o0_2 implements SharedPaymentTokenConfirmationInterceptor.a_2 {
    private final n0_2 a;

    o0_2(n0_2 module) {
        this.a = module;
    }

    /**
     * Wraps one new adapter in an InstanceFactory, so every get on the returned provider yields
     * that same object.
     */
    public static Provider<SharedPaymentTokenConfirmationInterceptor.a_2> b(n0_2 module) {
        return InstanceFactory.create(new o0_2(module));
    }

    @Override
    public SharedPaymentTokenConfirmationInterceptor a(PaymentSheet.IntentConfiguration intentConfiguration, PreparePaymentMethodHandler requestOptions) {
        return a.b(intentConfiguration, requestOptions);
    }
}
