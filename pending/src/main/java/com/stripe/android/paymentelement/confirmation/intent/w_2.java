/*
 * Module that builds DeferredIntentConfirmationInterceptor instances from three call-time
 * arguments and three injected values. The call-time arguments are the intent configuration, a
 * com.stripe.android.paymentsheet.b value and ConfirmationParams. b reads the j0_2, c_2 and
 * Boolean providers on each call and forwards all six values to the static c. x_2 wraps this
 * module to implement DeferredIntentConfirmationInterceptor.a_2.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import com.stripe.android.networking.j0_2;
import com.stripe.android.paymentsheet.PaymentSheet;
import dagger.internal.Provider;
import params.ConfirmationParams;

public final class w_2 {
    private final Provider<j0_2> a;
    private final Provider<com.stripe.android.core.networking.o.c_2> b;
    private final Provider<Boolean> c;

    private w_2(Provider<j0_2> stripeRepositoryProvider, Provider<com.stripe.android.core.networking.o.c_2> requestExecutorProvider, Provider<Boolean> confirmationEnabledProvider) {
        this.a = stripeRepositoryProvider;
        this.b = requestExecutorProvider;
        this.c = confirmationEnabledProvider;
    }

    public static w_2 a(Provider<j0_2> stripeRepositoryProvider, Provider<com.stripe.android.core.networking.o.c_2> requestExecutorProvider, Provider<Boolean> confirmationEnabledProvider) {
        return new w_2(stripeRepositoryProvider, requestExecutorProvider, confirmationEnabledProvider);
    }

    public static DeferredIntentConfirmationInterceptor c(PaymentSheet.IntentConfiguration intentConfiguration, com.stripe.android.paymentsheet.b cartStore, ConfirmationParams confirmationParams, j0_2 stripeRepository, com.stripe.android.core.networking.o.c_2 requestExecutor, boolean confirmationEnabled) {
        return new DeferredIntentConfirmationInterceptor(intentConfiguration, cartStore, confirmationParams, stripeRepository, requestExecutor, confirmationEnabled);
    }

    public DeferredIntentConfirmationInterceptor b(PaymentSheet.IntentConfiguration intentConfiguration, com.stripe.android.paymentsheet.b cartStore, ConfirmationParams confirmationParams) {
        // booleanValue() unboxes the provided Boolean, so the provider must not return null or
        // this line throws NullPointerException. The flag is fixed when each interceptor is
        // created, so a later change in the provider's value only affects interceptors built
        // afterwards.
        return c(intentConfiguration, cartStore, confirmationParams, a.get(), b.get(), c.get().booleanValue());
    }
}
