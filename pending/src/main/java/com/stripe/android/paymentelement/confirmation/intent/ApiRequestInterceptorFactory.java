/*
 * Builds k0_2 objects from two per-call arguments, a publishable key String and a um.f, plus an
 * executor read from a stored source at call time. There is no get(). Callers go through
 * createInterceptor, which ApiRequestInterceptorProvider forwards to.
 */
package com.stripe.android.paymentelement.confirmation.intent;

public final class ApiRequestInterceptorFactory {
    private final yo.i<com.stripe.android.core.networking.o.c_2> executorProvider;

    private ApiRequestInterceptorFactory(yo.i<com.stripe.android.core.networking.o.c_2> executorProvider) {
        this.executorProvider = executorProvider;
    }

    public static ApiRequestInterceptorFactory newInstance(yo.i<com.stripe.android.core.networking.o.c_2> executorProvider) {
        return new ApiRequestInterceptorFactory(executorProvider);
    }

    public static k0_2 provideInstance(String publishableKey, um.f apiRequestOptionsProvider, com.stripe.android.core.networking.o.c_2 executor) {
        return new k0_2(publishableKey, apiRequestOptionsProvider, executor);
    }

    /**
     * The executor source is read on every call, and each call returns a new k0_2.
     */
    public k0_2 createInterceptor(String publishableKey, um.f apiRequestOptionsProvider) {
        return provideInstance(publishableKey, apiRequestOptionsProvider, this.executorProvider.get());
    }
}
