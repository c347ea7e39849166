/*
 * Builds CustomerSheetConfirmationInterceptor objects from two per-call values, a um.f and an
 * IntegrationMetadata.CustomerSheet, and five values read from stored sources: a j0_2, an
 * executor, a k.a_2, an f.a_2 and an ll.d. createInterceptor reads the sources at call time in
 * that order and passes all seven values to provideInstance, which calls the constructor with
 * them. CustomerSheetConfirmationInterceptorProvider exposes createInterceptor through the
 * interceptor's a_2 interface.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import com.stripe.android.lpmfoundations.paymentmethod.IntegrationMetadata;
import com.stripe.android.networking.j0_2;

public final class CustomerSheetConfirmationInterceptorFactory {
    private final yo.i<j0_2> apiProvider;
    private final yo.i<com.stripe.android.core.networking.o.c_2> executorProvider;
    private final yo.i<k.a_2> sessionFactoryProvider;
    private final yo.i<f.a_2> paymentMethodsProvider;
    private final yo.i<ll.d> repositorySourceProvider;

    private CustomerSheetConfirmationInterceptorFactory(yo.i<j0_2> apiProvider, yo.i<com.stripe.android.core.networking.o.c_2> executorProvider, yo.i<k.a_2> sessionFactoryProvider, yo.i<f.a_2> paymentMethodsProvider, yo.i<ll.d> repositorySourceProvider) {
        this.apiProvider = apiProvider;
        this.executorProvider = executorProvider;
        this.sessionFactoryProvider = sessionFactoryProvider;
        this.paymentMethodsProvider = paymentMethodsProvider;
        this.repositorySourceProvider = repositorySourceProvider;
    }

    public static CustomerSheetConfirmationInterceptorFactory newInstance(yo.i<j0_2> apiProvider, yo.i<com.stripe.android.core.networking.o.c_2> executorProvider, yo.i<k.a_2> sessionFactoryProvider, yo.i<f.a_2> paymentMethodsProvider, yo.i<ll.d> repositorySourceProvider) {
        return new CustomerSheetConfirmationInterceptorFactory(apiProvider, executorProvider, sessionFactoryProvider, paymentMethodsProvider, repositorySourceProvider);
    }

    /**
     * The um.f comes first here, whereas the checkout session and confirmation token factories
     * take their um.f last among the per-call values; keep this in mind when moving callers
     * between them.
     */
    public static CustomerSheetConfirmationInterceptor provideInstance(um.f paymentSelection, IntegrationMetadata.CustomerSheet customerSheet, j0_2 api, com.stripe.android.core.networking.o.c_2 executor, k.a_2 sessionFactory, f.a_2 paymentMethods, ll.d repositorySource) {
        return new CustomerSheetConfirmationInterceptor(paymentSelection, customerSheet, api, executor, sessionFactory, paymentMethods, repositorySource);
    }

    public CustomerSheetConfirmationInterceptor createInterceptor(um.f paymentSelection, IntegrationMetadata.CustomerSheet customerSheet) {
        // Each call yields a new interceptor, and all five sources are read again every time.
        return provideInstance(paymentSelection, customerSheet, this.apiProvider.get(), this.executorProvider.get(), this.sessionFactoryProvider.get(), this.paymentMethodsProvider.get(), this.repositorySourceProvider.get());
    }
}
