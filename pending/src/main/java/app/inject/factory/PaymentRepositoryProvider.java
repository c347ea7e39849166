/*
 * Builds a com.stripe.android.repository.a_2 from an ll.d and a CoroutineContext through
 * ComponentRegistry.Companion.createRepository, passed through Preconditions.c.
 * StripeRepositoryProvider has the same shape but calls
 * DependencyGraph.Companion.stripeRepository, so the two are not interchangeable.
 */
package app.inject.factory;

import kotlin.coroutines.CoroutineContext;

import yo.Factory;
import yo.Preconditions;
import yo.Provider;

public final class PaymentRepositoryProvider implements Factory<com.stripe.android.repository.a_2> {
    private final Provider<CoroutineContext> contextProvider;
    private final Provider<ll.d> sourceProvider;

    /**
     * Parameters come source first, then context, which is the reverse of the field declarations,
     * so callers must pass them in this order.
     */
    private PaymentRepositoryProvider(Provider<ll.d> sourceProvider, Provider<CoroutineContext> contextProvider) {
        this.sourceProvider = sourceProvider;
        this.contextProvider = contextProvider;
    }

    public static PaymentRepositoryProvider create(Provider<ll.d> sourceProvider, Provider<CoroutineContext> contextProvider) {
        return new PaymentRepositoryProvider(sourceProvider, contextProvider);
    }

    public static com.stripe.android.repository.a_2 provideInstance(ll.d repositorySource, CoroutineContext coroutineContext) {
        return Preconditions.c(ComponentRegistry.Companion.createRepository(repositorySource, coroutineContext));
    }

    @Override
    public com.stripe.android.repository.a_2 get() {
        // Both providers are queried on every call, the source before the context.
        return provideInstance(this.sourceProvider.get(), this.contextProvider.get());
    }
}
