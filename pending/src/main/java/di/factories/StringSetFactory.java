/*
 * Supplies the Set of strings returned by PaymentDependencies.INSTANCE.i(), passed through
 * Preconditions.c. Each get() fetches it again, and getInstance shares one stateless factory
 * created on first use.
 */
package di.factories;

import java.util.Set;

import yo.Factory;
import yo.Preconditions;

public final class StringSetFactory implements Factory<Set<String>> {
  public static StringSetFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static Set<String> provideStringSet() {
    return Preconditions.c(PaymentDependencies.INSTANCE.i());
  }

  @Override
  public Set<String> get() {
    return provideStringSet();
  }

  private static final class SingletonHolder {
    static final StringSetFactory INSTANCE = new StringSetFactory();
  }
}
