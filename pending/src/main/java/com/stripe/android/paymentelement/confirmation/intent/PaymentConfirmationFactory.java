/*
 * Produces a confirmation.b by calling f(...) on a fixed d0_2 with three values and passing the
 * result through yo.h.c. get() resolves the activity and launcher sources first but hands the
 * options source itself to provideInstance, so when, or whether, options are read is up to f(...),
 * not to get().
 */
package com.stripe.android.paymentelement.confirmation.intent;

public final class PaymentConfirmationFactory implements yo.e<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> {
    /**
     * The d0_2 is held directly, not through a source, so every get() calls f(...) on one and the
     * same object.
     */
    private final d0_2 factory;
    private final yo.i<z_2.a_2> activityProvider;
    private final yo.i<com.stripe.android.payments.paymentlauncher.m> launcherProvider;
    private final yo.i<com.stripe.android.o> optionsProvider;

    private PaymentConfirmationFactory(d0_2 factory, yo.i<z_2.a_2> activityProvider, yo.i<com.stripe.android.payments.paymentlauncher.m> launcherProvider, yo.i<com.stripe.android.o> optionsProvider) {
        this.factory = factory;
        this.activityProvider = activityProvider;
        this.launcherProvider = launcherProvider;
        this.optionsProvider = optionsProvider;
    }

    public static PaymentConfirmationFactory newInstance(d0_2 factory, yo.i<z_2.a_2> activityProvider, yo.i<com.stripe.android.payments.paymentlauncher.m> launcherProvider, yo.i<com.stripe.android.o> optionsProvider) {
        return new PaymentConfirmationFactory(factory, activityProvider, launcherProvider, optionsProvider);
    }

    /**
     * The options parameter is an fp.a_2 while the field is a yo.i, so the stored source must be
     * usable as an fp.a_2 for get() to pass it in.
     */
    public static com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?> provideInstance(d0_2 factory, z_2.a_2 args, com.stripe.android.payments.paymentlauncher.m launcher, fp.a_2<com.stripe.android.o> options) {
        return yo.h.c(factory.f(args, launcher, options));
    }

    @Override
    public com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?> get() {
        // the options provider is handed on unresolved
        return provideInstance(this.factory, this.activityProvider.get(), this.launcherProvider.get(), this.optionsProvider);
    }
}
