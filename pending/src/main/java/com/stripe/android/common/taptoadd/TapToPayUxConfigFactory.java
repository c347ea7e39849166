/*
 * Supplies the TapToPayUxConfiguration that Review.INSTANCE provides, routed through yo.h.c.
 * create() hands back one factory kept in a lazily initialized holder class, and get() calls the
 * static provider again on each call.
 */
package com.stripe.android.common.taptoadd;

import com.stripe.stripeterminal.external.models.TapToPayUxConfiguration;

public final class TapToPayUxConfigFactory implements yo.e<TapToPayUxConfiguration> {
  @Override
  public TapToPayUxConfiguration get() {
    return provideUxConfiguration();
  }

  public static TapToPayUxConfigFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static TapToPayUxConfiguration provideUxConfiguration() {
    return yo.h.c(Review.INSTANCE.provideUxConfiguration());
  }

  private static final class SingletonHolder {
    static final TapToPayUxConfigFactory INSTANCE = new TapToPayUxConfigFactory();
  }
}
