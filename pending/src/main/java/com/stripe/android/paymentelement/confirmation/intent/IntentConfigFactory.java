/*
 * Obtains a wm.e by calling e(...) on a fixed d0_2 with the publishable key read from the stored
 * source on each get().
 */
package com.stripe.android.paymentelement.confirmation.intent;

public final class IntentConfigFactory implements yo.e<wm.e> {
    /**
     * Held directly rather than through a source, so every get() calls into the same d0_2 object;
     * PaymentSheetFactory and SetupIntentConfigFactory follow the same pattern with d(...) and
     * j(...).
     */
    private final d0_2 factory;
    private final yo.i<String> publishableKeyProvider;

    private IntentConfigFactory(d0_2 factory, yo.i<String> publishableKeyProvider) {
        this.factory = factory;
        this.publishableKeyProvider = publishableKeyProvider;
    }

    public static IntentConfigFactory newInstance(d0_2 factory, yo.i<String> publishableKeyProvider) {
        return new IntentConfigFactory(factory, publishableKeyProvider);
    }

    public static wm.e provideInstance(d0_2 factory, String publishableKey) {
        return factory.e(publishableKey);
    }

    @Override
    public wm.e get() {
        return provideInstance(this.factory, this.publishableKeyProvider.get());
    }
}
