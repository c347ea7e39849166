/*
 * Exposes Review.INSTANCE's flag. get() autoboxes the primitive from provideFlag() and reads it
 * again on each call, while create() returns one shared factory.
 */
package com.stripe.android.common.taptoadd;

public final class TapToAddFlagFactory implements yo.e<Boolean> {
  @Override
  public Boolean get() {
    return provideFlag();
  }

  public static TapToAddFlagFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static boolean provideFlag() {
    return Review.INSTANCE.provideFlag();
  }

  private static final class SingletonHolder {
    static final TapToAddFlagFactory INSTANCE = new TapToAddFlagFactory();
  }
}
