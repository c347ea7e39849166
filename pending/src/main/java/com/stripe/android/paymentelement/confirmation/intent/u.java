/*
 * Dagger Factory for t that passes most dependencies on as providers instead of values. get
 * resolves only the ErrorReporter. The com.stripe.android.paymentsheet.b,
 * CreateIntentWithConfirmationTokenCallback, PreparePaymentMethodHandler and c_2 providers go
 * through unchanged, so t decides when, and how often, to read them.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import callbacks.CreateIntentWithConfirmationTokenCallback;
import callbacks.PreparePaymentMethodHandler;
import com.stripe.android.payments.core.analytics.ErrorReporter;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class u implements Factory<t> {
    private final Provider<com.stripe.android.paymentsheet.b> a;
    private final Provider<CreateIntentWithConfirmationTokenCallback> b;
    private final Provider<PreparePaymentMethodHandler> c;
    private final Provider<ErrorReporter> d;
    private final Provider<com.stripe.android.core.networking.o.c_2> e;

    private u(Provider<com.stripe.android.paymentsheet.b> paymentSheetProvider, Provider<CreateIntentWithConfirmationTokenCallback> intentConfigurationProvider, Provider<PreparePaymentMethodHandler> requestOptionsProvider, Provider<ErrorReporter> errorReporterProvider, Provider<com.stripe.android.core.networking.o.c_2> requestExecutorProvider) {
        this.a = paymentSheetProvider;
        this.b = intentConfigurationProvider;
        this.c = requestOptionsProvider;
        this.d = errorReporterProvider;
        this.e = requestExecutorProvider;
    }

    public static u a(Provider<com.stripe.android.paymentsheet.b> paymentSheetProvider, Provider<CreateIntentWithConfirmationTokenCallback> intentConfigurationProvider, Provider<PreparePaymentMethodHandler> requestOptionsProvider, Provider<ErrorReporter> errorReporterProvider, Provider<com.stripe.android.core.networking.o.c_2> requestExecutorProvider) {
        return new u(paymentSheetProvider, intentConfigurationProvider, requestOptionsProvider, errorReporterProvider, requestExecutorProvider);
    }

    /**
     * Takes javax.inject.Provider parameters. The dagger.internal.Provider fields are accepted
     * here because that type is a javax.inject.Provider.
     */
    public static t c(javax.inject.Provider<com.stripe.android.paymentsheet.b> paymentSheetProvider, javax.inject.Provider<CreateIntentWithConfirmationTokenCallback> intentConfigurationProvider, javax.inject.Provider<PreparePaymentMethodHandler> requestOptionsProvider, ErrorReporter errorReporter, javax.inject.Provider<com.stripe.android.core.networking.o.c_2> requestExecutorProvider) {
        return new t(paymentSheetProvider, intentConfigurationProvider, requestOptionsProvider, errorReporter, requestExecutorProvider);
    }

    @Override
    public t get() {
        // d.get() runs once per t created, so t holds a fixed ErrorReporter. The other four
        // providers are not called here, so a null or throwing provider surfaces only when t reads
        // it.
        return c(a, b, c, d.get(), e);
    }
}
