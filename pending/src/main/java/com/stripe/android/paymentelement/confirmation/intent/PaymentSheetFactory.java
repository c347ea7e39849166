/*
 * Obtains a com.stripe.android.paymentsheet.b by calling d(...) on a fixed d0_2, using the
 * publishable key read from the stored source each time get() runs. provideInstance makes only
 * that call, so whether repeated get() calls return one object or several is decided by d(...).
 */
package com.stripe.android.paymentelement.confirmation.intent;

public final class PaymentSheetFactory implements yo.e<com.stripe.android.paymentsheet.b> {
    private final d0_2 factory;
    private final yo.i<String> publishableKeyProvider;

    private PaymentSheetFactory(d0_2 factory, yo.i<String> publishableKeyProvider) {
        this.factory = factory;
        this.publishableKeyProvider = publishableKeyProvider;
    }

    public static PaymentSheetFactory newInstance(d0_2 factory, yo.i<String> publishableKeyProvider) {
        return new PaymentSheetFactory(factory, publishableKeyProvider);
    }

    public static com.stripe.android.paymentsheet.b provideInstance(d0_2 factory, String publishableKey) {
        return factory.d(publishableKey);
    }

    @Override
    public com.stripe.android.paymentsheet.b get() {
        return provideInstance(this.factory, this.publishableKeyProvider.get());
    }
}
