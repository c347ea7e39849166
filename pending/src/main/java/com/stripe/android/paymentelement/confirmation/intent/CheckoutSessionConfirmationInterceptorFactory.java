/*
 * Builds CheckoutSessionConfirmationInterceptor objects by joining three per-call values (an
 * IntegrationMetadata.a_2, an rm.d and a um.f) with four values read from stored sources (a
 * Context, a j0_2, a CheckoutSessionRepository and an executor). createInterceptor is the entry
 * point for holders of the factory: it reads the sources at call time and delegates to the static
 * provideInstance, which only calls the constructor.
 * CheckoutSessionConfirmationInterceptorProvider exposes this through the interceptor's a_2
 * interface.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import android.content.Context;

import com.stripe.android.lpmfoundations.paymentmethod.IntegrationMetadata;
import com.stripe.android.networking.j0_2;
import com.stripe.android.paymentsheet.repositories.CheckoutSessionRepository;

public final class CheckoutSessionConfirmationInterceptorFactory {
    private final yo.i<Context> contextProvider;
    private final yo.i<j0_2> apiProvider;
    private final yo.i<CheckoutSessionRepository> repositoryProvider;
    private final yo.i<com.stripe.android.core.networking.o.c_2> executorProvider;

    private CheckoutSessionConfirmationInterceptorFactory(yo.i<Context> contextProvider, yo.i<j0_2> apiProvider, yo.i<CheckoutSessionRepository> repositoryProvider, yo.i<com.stripe.android.core.networking.o.c_2> executorProvider) {
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
        this.repositoryProvider = repositoryProvider;
        this.executorProvider = executorProvider;
    }

    public static CheckoutSessionConfirmationInterceptorFactory newInstance(yo.i<Context> contextProvider, yo.i<j0_2> apiProvider, yo.i<CheckoutSessionRepository> repositoryProvider, yo.i<com.stripe.android.core.networking.o.c_2> executorProvider) {
        return new CheckoutSessionConfirmationInterceptorFactory(contextProvider, apiProvider, repositoryProvider, executorProvider);
    }

    /**
     * The per-call values come first and the source values after, matching the constructor;
     * callers that already hold every value may call this directly and skip the sources.
     */
    public static CheckoutSessionConfirmationInterceptor provideInstance(IntegrationMetadata.a_2 integrationMetadata, rm.d paymentMethodMetadata, um.f paymentSelection, Context context, j0_2 api, CheckoutSessionRepository checkoutSessionRepository, com.stripe.android.core.networking.o.c_2 executor) {
        return new CheckoutSessionConfirmationInterceptor(integrationMetadata, paymentMethodMetadata, paymentSelection, context, api, checkoutSessionRepository, executor);
    }

    public CheckoutSessionConfirmationInterceptor createInterceptor(IntegrationMetadata.a_2 integrationMetadata, rm.d paymentMethodMetadata, um.f paymentSelection) {
        // Each call reads all four sources in turn and returns a new interceptor, so interceptors
        // share nothing here beyond what the sources themselves hand back.
        return provideInstance(integrationMetadata, paymentMethodMetadata, paymentSelection, this.contextProvider.get(), this.apiProvider.get(), this.repositoryProvider.get(), this.executorProvider.get());
    }
}
