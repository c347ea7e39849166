/*
 * Supplies the DurationProvider returned by PaymentDependencies.INSTANCE.f(), passed through
 * Preconditions.c. The factory keeps no state and fetches the value again on every get(), and
 * getInstance shares one instance created on first use.
 */
package di.factories;

import com.stripe.android.core.utils.DurationProvider;

import yo.Factory;
import yo.Preconditions;

public final class DurationProviderFactory implements Factory<DurationProvider> {
  public static DurationProviderFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static DurationProvider provideDurationProvider() {
    return Preconditions.c(PaymentDependencies.INSTANCE.f());
  }

  @Override
  public DurationProvider get() {
    return provideDurationProvider();
  }

  private static final class SingletonHolder {
    static final DurationProviderFactory INSTANCE = new DurationProviderFactory();
  }
}
