/*
 * Obtains a wm.h by calling j(...) on a fixed d0_2 with the publishable key read from the stored
 * source on every get(). It mirrors IntentConfigFactory, which calls e(...) on its d0_2 to get a
 * wm.e; the two differ only in the method called and the type returned.
 */
package com.stripe.android.paymentelement.confirmation.intent;

public final class SetupIntentConfigFactory implements yo.e<wm.h> {
    private final d0_2 factory;
    private final yo.i<String> publishableKeyProvider;

    private SetupIntentConfigFactory(d0_2 factory, yo.i<String> publishableKeyProvider) {
        this.factory = factory;
        this.publishableKeyProvider = publishableKeyProvider;
    }

    public static SetupIntentConfigFactory newInstance(d0_2 factory, yo.i<String> publishableKeyProvider) {
        return new SetupIntentConfigFactory(factory, publishableKeyProvider);
    }

    public static wm.h provideInstance(d0_2 factory, String publishableKey) {
        return factory.j(publishableKey);
    }

    @Override
    public wm.h get() {
        return provideInstance(this.factory, this.publishableKeyProvider.get());
    }
}
