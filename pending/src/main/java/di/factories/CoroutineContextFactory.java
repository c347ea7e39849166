/*
 * Supplies a CoroutineContext by calling PaymentDependencies.INSTANCE.b() and passing it through
 * Preconditions.c. Each get() asks again without caching, and getInstance shares one stateless
 * factory created on first use.
 */
package di.factories;

import kotlin.coroutines.CoroutineContext;

import yo.Factory;
import yo.Preconditions;

public final class CoroutineContextFactory implements Factory<CoroutineContext> {
  public static CoroutineContextFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static CoroutineContext provideCoroutineContext() {
    return Preconditions.c(PaymentDependencies.INSTANCE.b());
  }

  @Override
  public CoroutineContext get() {
    return provideCoroutineContext();
  }

  private static final class SingletonHolder {
    static final CoroutineContextFactory INSTANCE = new CoroutineContextFactory();
  }
}
