/*
 * Implements DeferredIntentConfirmationInterceptor.a_2 by delegating a to w_2.b with the same
 * three arguments. w_2 supplies the injected dependencies.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import com.stripe.android.paymentsheet.PaymentSheet;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import params.ConfirmationParams;

public final class x_2 implements DeferredIntentConfirmationInterceptor.a_2 {
    private final w_2 a;

    x_2(w_2 module) {
        this.a = module;
    }

    /**
     * The InstanceFactory returns this one adapter on every get, so the provider is tied to a
     * single w_2 for its lifetime.
     */
    public static Provider<DeferredIntentConfirmationInterceptor.a_2> b(w_2 module) {
        return InstanceFactory.create(new x_2(module));
    }

    @Override
    public DeferredIntentConfirmationInterceptor a(PaymentSheet.IntentConfiguration intentConfiguration, com.stripe.android.paymentsheet.b cartStore, ConfirmationParams confirmationParams) {
        return a.b(intentConfiguration, cartStore, confirmationParams);
    }
}
