/*
 * Produces a new h from the i2_2.a_2 that the stored source returns, reading that source on every
 * get(); provideInstance does only the constructor call.
 */
package com.stripe.android.paymentelement.confirmation;

import com.stripe.android.paymentsheet.i2_2;

public final class PaymentElementConfirmationFactory implements yo.e<h> {
    private final yo.i<i2_2.a_2> factoryProvider;

    private PaymentElementConfirmationFactory(yo.i<i2_2.a_2> factoryProvider) {
        this.factoryProvider = factoryProvider;
    }

    public static PaymentElementConfirmationFactory newInstance(yo.i<i2_2.a_2> factoryProvider) {
        return new PaymentElementConfirmationFactory(factoryProvider);
    }

    public static h provideInstance(i2_2.a_2 factory) {
        return new h(factory);
    }

    @Override
    public h get() {
        return provideInstance(this.factoryProvider.get());
    }
}
