/*
 * Dagger Factory that assembles a DefaultIntentConfirmationInterceptorFactory from six
 * dependencies. These are the t arguments object, a k0_2.a_2 value, and four factories for the
 * deferred-intent, confirmation-token, shared-payment-token and checkout-session interceptors. get
 * resolves every provider and hands the results to the static c, which calls the constructor with
 * them in the same order. In this package, x_2 and o0_2 implement two of those factory interfaces.
 */
package com.stripe.android.paymentelement.confirmation.intent;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class p implements Factory<DefaultIntentConfirmationInterceptorFactory> {
    private final Provider<t> a;
    private final Provider<k0_2.a_2> b;
    /**
     * These providers yield interceptor factories rather than interceptors. Each factory method
     * needs call-time arguments such as the intent configuration, so no interceptor is built by
     * this class.
     */
    private final Provider<DeferredIntentConfirmationInterceptor.a_2> c;
    private final Provider<ConfirmationTokenConfirmationInterceptor.b> d;
    private final Provider<SharedPaymentTokenConfirmationInterceptor.a_2> e;
    private final Provider<CheckoutSessionConfirmationInterceptor.a_2> f;

    private p(Provider<t> argumentsProvider, Provider<k0_2.a_2> configurationProvider, Provider<DeferredIntentConfirmationInterceptor.a_2> deferredInterceptorFactoryProvider, Provider<ConfirmationTokenConfirmationInterceptor.b> confirmationTokenFactoryProvider, Provider<SharedPaymentTokenConfirmationInterceptor.a_2> sharedPaymentTokenFactoryProvider, Provider<CheckoutSessionConfirmationInterceptor.a_2> checkoutSessionFactoryProvider) {
        this.a = argumentsProvider;
        this.b = configurationProvider;
        this.c = deferredInterceptorFactoryProvider;
        this.d = confirmationTokenFactoryProvider;
        this.e = sharedPaymentTokenFactoryProvider;
        this.f = checkoutSessionFactoryProvider;
    }

    /**
     * Stores the six providers unresolved; nothing is created until get runs.
     */
    public static p a(Provider<t> argumentsProvider, Provider<k0_2.a_2> configurationProvider, Provider<DeferredIntentConfirmationInterceptor.a_2> deferredInterceptorFactoryProvider, Provider<ConfirmationTokenConfirmationInterceptor.b> confirmationTokenFactoryProvider, Provider<SharedPaymentTokenConfirmationInterceptor.a_2> sharedPaymentTokenFactoryProvider, Provider<CheckoutSessionConfirmationInterceptor.a_2> checkoutSessionFactoryProvider) {
        return new p(argumentsProvider, configurationProvider, deferredInterceptorFactoryProvider, confirmationTokenFactoryProvider, sharedPaymentTokenFactoryProvider, checkoutSessionFactoryProvider);
    }

    public static DefaultIntentConfirmationInterceptorFactory c(t arguments, k0_2.a_2 configuration, DeferredIntentConfirmationInterceptor.a_2 deferredInterceptorFactory, ConfirmationTokenConfirmationInterceptor.b confirmationTokenFactory, SharedPaymentTokenConfirmationInterceptor.a_2 sharedPaymentTokenFactory, CheckoutSessionConfirmationInterceptor.a_2 checkoutSessionFactory) {
        return new DefaultIntentConfirmationInterceptorFactory(arguments, configuration, deferredInterceptorFactory, confirmationTokenFactory, sharedPaymentTokenFactory, checkoutSessionFactory);
    }

    @Override
    public DefaultIntentConfirmationInterceptorFactory get() {
        // All six parameter types differ, so passing these values out of order would not compile.
        // Every call produces a new DefaultIntentConfirmationInterceptorFactory.
        return c(a.get(), b.get(), c.get(), d.get(), e.get(), f.get());
    }
}
