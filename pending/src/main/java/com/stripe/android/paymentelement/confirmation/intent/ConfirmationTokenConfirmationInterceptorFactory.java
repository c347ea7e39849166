/*
 * Builds ConfirmationTokenConfirmationInterceptor objects from four per-call values (a
 * PaymentSheet.IntentConfiguration, a wm.e, an rm.d and a um.f) and four values read from stored
 * sources (a Context, a j0_2, an executor and a com.stripe.android.core.utils.l).
 * createInterceptor reads the sources when called and hands all eight values to provideInstance,
 * which passes them to the constructor in the same order.
 * ConfirmationTokenConfirmationInterceptorProvider forwards to createInterceptor.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import android.content.Context;

import com.stripe.android.networking.j0_2;
import com.stripe.android.paymentsheet.PaymentSheet;

public final class ConfirmationTokenConfirmationInterceptorFactory {
    private final yo.i<Context> contextProvider;
    private final yo.i<j0_2> apiProvider;
    private final yo.i<com.stripe.android.core.networking.o.c_2> executorProvider;
    /**
     * Read last and passed as the final constructor argument; its type is the core utils l,
     * distinct from the l classes in the confirmation packages.
     */
    private final yo.i<com.stripe.android.core.utils.l> configProvider;

    private ConfirmationTokenConfirmationInterceptorFactory(yo.i<Context> contextProvider, yo.i<j0_2> apiProvider, yo.i<com.stripe.android.core.networking.o.c_2> executorProvider, yo.i<com.stripe.android.core.utils.l> configProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
    }

    public static ConfirmationTokenConfirmationInterceptorFactory newInstance(yo.i<Context> contextProvider, yo.i<j0_2> apiProvider, yo.i<com.stripe.android.core.networking.o.c_2> executorProvider, yo.i<com.stripe.android.core.utils.l> configProvider) {
        return new ConfirmationTokenConfirmationInterceptorFactory(contextProvider, apiProvider, executorProvider, configProvider);
    }

    /**
     * Static path for callers that already hold all eight values; nothing is checked or defaulted
     * before the constructor call.
     */
    public static ConfirmationTokenConfirmationInterceptor provideInstance(PaymentSheet.IntentConfiguration intentConfiguration, wm.e createIntentWithConfirmationTokenCallback, rm.d paymentMethodMetadata, um.f paymentSelection, Context context, j0_2 api, com.stripe.android.core.networking.o.c_2 executor, com.stripe.android.core.utils.l config) {
        return new ConfirmationTokenConfirmationInterceptor(intentConfiguration, createIntentWithConfirmationTokenCallback, paymentMethodMetadata, paymentSelection, context, api, executor, config);
    }

    public ConfirmationTokenConfirmationInterceptor createInterceptor(PaymentSheet.IntentConfiguration intentConfiguration, wm.e createIntentWithConfirmationTokenCallback, rm.d paymentMethodMetadata, um.f paymentSelection) {
        // Returns a new interceptor on every call; the four sources are read fresh each time, left
        // to right.
        return provideInstance(intentConfiguration, createIntentWithConfirmationTokenCallback, paymentMethodMetadata, paymentSelection, this.contextProvider.get(), this.apiProvider.get(), this.executorProvider.get(), this.configProvider.get());
    }
}
