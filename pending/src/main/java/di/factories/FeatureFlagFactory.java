/*
 * Returns the flag from PaymentDependencies.INSTANCE.c(), which get() boxes to Boolean. The flag
 * is re-read on every call, and getInstance shares one stateless factory.
 */
package di.factories;

import yo.Factory;

public final class FeatureFlagFactory implements Factory<Boolean> {
  public static FeatureFlagFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static boolean provideFlag() {
    return PaymentDependencies.INSTANCE.c();
  }

  @Override
  public Boolean get() {
    return provideFlag();
  }

  private static final class SingletonHolder {
    static final FeatureFlagFactory INSTANCE = new FeatureFlagFactory();
  }
}
