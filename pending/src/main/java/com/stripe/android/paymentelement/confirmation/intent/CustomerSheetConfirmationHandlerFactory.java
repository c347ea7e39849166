/*
 * Makes a new i from the CustomerSheetConfirmationInterceptor.a_2 that the stored source returns,
 * reading the source afresh on every get(). That a_2 is the interface
 * CustomerSheetConfirmationInterceptorProvider implements, so supplying that provider as the
 * source links the new i to CustomerSheetConfirmationInterceptorFactory.
 */
package com.stripe.android.paymentelement.confirmation.intent;

public final class CustomerSheetConfirmationHandlerFactory implements yo.e<i> {
    private final yo.i<CustomerSheetConfirmationInterceptor.a_2> interceptorProvider;

    private CustomerSheetConfirmationHandlerFactory(yo.i<CustomerSheetConfirmationInterceptor.a_2> interceptorProvider) {
        this.interceptorProvider = interceptorProvider;
    }

    public static CustomerSheetConfirmationHandlerFactory newInstance(yo.i<CustomerSheetConfirmationInterceptor.a_2> interceptorProvider) {
        return new CustomerSheetConfirmationHandlerFactory(interceptorProvider);
    }

    public static i provideInstance(CustomerSheetConfirmationInterceptor.a_2 interceptorFactory) {
        return new i(interceptorFactory);
    }

    @Override
    public i get() {
        return provideInstance(this.interceptorProvider.get());
    }
}
