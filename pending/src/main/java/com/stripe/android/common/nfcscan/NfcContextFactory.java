package com.stripe.android.common.nfcscan;

import android.app.Application;
import android.content.Context;

// Only the static provider is exposed; the class is never instantiated.
public abstract class NfcContextFactory implements yo.e<Context> {
  /**
   * Nothing is cached here; every call goes through FieldValue.INSTANCE.
   */
  public static Context provideContext(Application app) {
    return yo.h.c(FieldValue.INSTANCE.provideContext(app));
  }
}
