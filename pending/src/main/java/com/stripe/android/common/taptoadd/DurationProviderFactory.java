/*
 * Supplies the DurationProvider from Review.INSTANCE, passed through yo.h.c. create() returns a
 * single factory kept in a holder class that the JVM initializes on first use, and get() forwards
 * to the static provider on every call.
 */
package com.stripe.android.common.taptoadd;

import com.stripe.android.core.utils.DurationProvider;

public final class DurationProviderFactory implements yo.e<DurationProvider> {
  @Override
  public DurationProvider get() {
    return provideDurationProvider();
  }

  public static DurationProviderFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static DurationProvider provideDurationProvider() {
    return yo.h.c(Review.INSTANCE.provideDurationProvider());
  }

  private static final class SingletonHolder {
    static final DurationProviderFactory INSTANCE = new DurationProviderFactory();
  }
}
