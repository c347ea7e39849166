/*
 * Adapts CustomerSheetConfirmationInterceptorFactory to CustomerSheetConfirmationInterceptor.a_2,
 * the type that CustomerSheetConfirmationHandlerFactory takes from its source. a(...) forwards the
 * um.f and the CustomerSheet unchanged to createInterceptor. create() passes a new adapter to
 * yo.f.a and returns that call's result.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import com.stripe.android.lpmfoundations.paymentmethod.IntegrationMetadata;

public final class CustomerSheetConfirmationInterceptorProvider implements CustomerSheetConfirmationInterceptor.a_2 {
    private final CustomerSheetConfirmationInterceptorFactory factory;

    CustomerSheetConfirmationInterceptorProvider(CustomerSheetConfirmationInterceptorFactory customerSheetConfirmationInterceptorFactory) {
        this.factory = customerSheetConfirmationInterceptorFactory;
    }

    public static yo.i<CustomerSheetConfirmationInterceptor.a_2> create(CustomerSheetConfirmationInterceptorFactory customerSheetConfirmationInterceptorFactory) {
        return yo.f.a(new CustomerSheetConfirmationInterceptorProvider(customerSheetConfirmationInterceptorFactory));
    }

    /**
     * Holds no state beyond the factory, so repeated calls with the same arguments still build
     * separate interceptors.
     */
    @Override
    public CustomerSheetConfirmationInterceptor a(um.f paymentSelection, IntegrationMetadata.CustomerSheet customerSheet) {
        return this.factory.createInterceptor(paymentSelection, customerSheet);
    }
}
