/*
 * Exposes Review.INSTANCE's enabled flag. provideEnabled() returns a primitive boolean, which
 * get() autoboxes to Boolean, reading the flag again on every call.
 */
package com.stripe.android.common.taptoadd;

public final class TapToAddEnabledFactory implements yo.e<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static TapToAddEnabledFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return Review.INSTANCE.provideEnabled();
  }

  private static final class SingletonHolder {
    static final TapToAddEnabledFactory INSTANCE = new TapToAddEnabledFactory();
  }
}
