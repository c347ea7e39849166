/*
 * Builds SharedPaymentTokenConfirmationInterceptor instances from two caller-supplied arguments
 * and three injected values. The instance method b takes the intent configuration and the
 * PreparePaymentMethodHandler. It reads the ErrorReporter, j0_2 and c_2 providers on every call
 * and forwards all five values to the static c, which calls the constructor. Unlike the Factory
 * classes beside it, it has no no-argument get; o0_2 wraps it to implement the interceptor's a_2
 * interface.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import callbacks.PreparePaymentMethodHandler;
import com.stripe.android.networking.j0_2;
import com.stripe.android.payments.core.analytics.ErrorReporter;
import com.stripe.android.paymentsheet.PaymentSheet;
import dagger.internal.Provider;

public final class n0_2 {
    private final Provider<ErrorReporter> a;
    private final Provider<j0_2> b;
    private final Provider<com.stripe.android.core.networking.o.c_2> c;

    private n0_2(Provider<ErrorReporter> errorReporterProvider, Provider<j0_2> stripeRepositoryProvider, Provider<com.stripe.android.core.networking.o.c_2> requestExecutorProvider) {
        this.a = errorReporterProvider;
        this.b = stripeRepositoryProvider;
        this.c = requestExecutorProvider;
    }

    /**
     * The constructor is private, so this is the only way to obtain an instance. The three
     * providers are stored without being resolved.
     */
    public static n0_2 a(Provider<ErrorReporter> errorReporterProvider, Provider<j0_2> stripeRepositoryProvider, Provider<com.stripe.android.core.networking.o.c_2> requestExecutorProvider) {
        return new n0_2(errorReporterProvider, stripeRepositoryProvider, requestExecutorProvider);
    }

    public static SharedPaymentTokenConfirmationInterceptor c(PaymentSheet.IntentConfiguration intentConfiguration, PreparePaymentMethodHandler requestOptions, ErrorReporter errorReporter, j0_2 breadcrumbsConsumer, com.stripe.android.core.networking.o.c_2 requestExecutor) {
        return new SharedPaymentTokenConfirmationInterceptor(intentConfiguration, requestOptions, errorReporter, breadcrumbsConsumer, requestExecutor);
    }

    /**
     * Each call reads all three providers, so every interceptor gets whatever they return at that
     * moment.
     */
    public SharedPaymentTokenConfirmationInterceptor b(PaymentSheet.IntentConfiguration intentConfiguration, PreparePaymentMethodHandler requestOptions) {
        return c(intentConfiguration, requestOptions, a.get(), b.get(), c.get());
    }
}
