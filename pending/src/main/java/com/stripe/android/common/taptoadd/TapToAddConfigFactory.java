/*
 * Supplies the TapToAddConfig from AppointmentDetailsArgs.INSTANCE via yo.h.c. create() returns
 * one holder-kept factory, and get() forwards to provideConfig() on each call.
 */
package com.stripe.android.common.taptoadd;

public final class TapToAddConfigFactory implements yo.e<TapToAddConfig> {
  @Override
  public TapToAddConfig get() {
    return provideConfig();
  }

  public static TapToAddConfigFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static TapToAddConfig provideConfig() {
    return yo.h.c(AppointmentDetailsArgs.INSTANCE.provideConfig());
  }

  private static final class SingletonHolder {
    static final TapToAddConfigFactory INSTANCE = new TapToAddConfigFactory();
  }
}
