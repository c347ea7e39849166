/*
 * Supplies a CoroutineContext by calling PaymentDependencies.INSTANCE.j() and passing the result
 * through Preconditions.c. Each get() asks again without caching, and getInstance shares one
 * stateless factory created on first use.
 */
package di.factories;

import kotlin.coroutines.CoroutineContext;

import yo.Factory;
import yo.Preconditions;

public final class BackgroundContextFactory implements Factory<CoroutineContext> {
  public static BackgroundContextFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static CoroutineContext provideCoroutineContext() {
    return Preconditions.c(PaymentDependencies.INSTANCE.j());
  }

  @Override
  public CoroutineContext get() {
    return provideCoroutineContext();
  }

  private static final class SingletonHolder {
    static final BackgroundContextFactory INSTANCE = new BackgroundContextFactory();
  }
}
