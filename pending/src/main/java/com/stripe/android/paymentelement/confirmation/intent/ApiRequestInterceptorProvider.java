/*
 * Adapts ApiRequestInterceptorFactory to the k0_2.a_2 interface. a(...) passes its key and um.f
 * unchanged to createInterceptor. create() passes a new adapter to yo.f.a and returns the result,
 * typed as a yo.i of k0_2.a_2.
 */
package com.stripe.android.paymentelement.confirmation.intent;

public final class ApiRequestInterceptorProvider implements k0_2.a_2 {
    private final ApiRequestInterceptorFactory factory;

    ApiRequestInterceptorProvider(ApiRequestInterceptorFactory apiRequestInterceptorFactory) {
        this.factory = apiRequestInterceptorFactory;
    }

    public static yo.i<k0_2.a_2> create(ApiRequestInterceptorFactory apiRequestInterceptorFactory) {
        return yo.f.a(new ApiRequestInterceptorProvider(apiRequestInterceptorFactory));
    }

    @Override
    public k0_2 a(String publishableKey, um.f apiRequestOptionsProvider) {
        return this.factory.createInterceptor(publishableKey, apiRequestOptionsProvider);
    }
}
