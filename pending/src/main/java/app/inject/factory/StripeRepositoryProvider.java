/*
 * Combines an ll.d and a CoroutineContext into a com.stripe.android.repository.a_2 through
 * DependencyGraph.Companion.stripeRepository, passed through Preconditions.c. It shares its types
 * and argument order with PaymentRepositoryProvider but routes through a different graph call.
 */
package app.inject.factory;

import kotlin.coroutines.CoroutineContext;

import yo.Factory;
import yo.Preconditions;
import yo.Provider;

public final class StripeRepositoryProvider implements Factory<com.stripe.android.repository.a_2> {
    private final Provider<CoroutineContext> contextProvider;
    private final Provider<ll.d> sourceProvider;

    /**
     * The source comes before the context, so a caller that swaps the two providers gets a compile
     * error only if the types differ, which they do here.
     */
    private StripeRepositoryProvider(Provider<ll.d> sourceProvider, Provider<CoroutineContext> contextProvider) {
        this.sourceProvider = sourceProvider;
        this.contextProvider = contextProvider;
    }

    public static StripeRepositoryProvider create(Provider<ll.d> sourceProvider, Provider<CoroutineContext> contextProvider) {
        return new StripeRepositoryProvider(sourceProvider, contextProvider);
    }

    public static com.stripe.android.repository.a_2 provideInstance(ll.d repositorySource, CoroutineContext coroutineContext) {
        return Preconditions.c(DependencyGraph.Companion.stripeRepository(repositorySource, coroutineContext));
    }

    @Override
    public com.stripe.android.repository.a_2 get() {
        return provideInstance(this.sourceProvider.get(), this.contextProvider.get());
    }
}
