/*
 * Lets code that depends on CheckoutSessionConfirmationInterceptor.a_2 create interceptors without
 * knowing about the factory. a(...) forwards its three arguments, in the same order, to
 * createInterceptor. create() builds the adapter around a given factory, passes it to yo.f.a and
 * returns that call's result, typed as a yo.i of the a_2 interface.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import com.stripe.android.lpmfoundations.paymentmethod.IntegrationMetadata;

public final class CheckoutSessionConfirmationInterceptorProvider implements CheckoutSessionConfirmationInterceptor.a_2 {
    private final CheckoutSessionConfirmationInterceptorFactory factory;

    CheckoutSessionConfirmationInterceptorProvider(CheckoutSessionConfirmationInterceptorFactory checkoutSessionConfirmationInterceptorFactory) {
        this.factory = checkoutSessionConfirmationInterceptorFactory;
    }

    public static yo.i<CheckoutSessionConfirmationInterceptor.a_2> create(CheckoutSessionConfirmationInterceptorFactory checkoutSessionConfirmationInterceptorFactory) {
        return yo.f.a(new CheckoutSessionConfirmationInterceptorProvider(checkoutSessionConfirmationInterceptorFactory));
    }

    /**
     * Keeps no state besides the factory, so each call yields whatever new interceptor the factory
     * builds.
     */
    @Override
    public CheckoutSessionConfirmationInterceptor a(IntegrationMetadata.a_2 integrationMetadata, rm.d paymentMethodMetadata, um.f paymentSelection) {
        return this.factory.createInterceptor(integrationMetadata, paymentMethodMetadata, paymentSelection);
    }
}
