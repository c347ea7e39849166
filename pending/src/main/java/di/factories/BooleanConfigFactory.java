/*
 * Returns the flag from PaymentDependencies.INSTANCE.g(), which get() boxes to Boolean. The value
 * is read again on every call, and getInstance shares one factory.
 */
package di.factories;

import yo.Factory;

public final class BooleanConfigFactory implements Factory<Boolean> {
  public static BooleanConfigFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static boolean provideBooleanFlag() {
    return PaymentDependencies.INSTANCE.g();
  }

  @Override
  public Boolean get() {
    return provideBooleanFlag();
  }

  private static final class SingletonHolder {
    static final BooleanConfigFactory INSTANCE = new BooleanConfigFactory();
  }
}
