package com.stripe.android.paymentsheet.injection;

import dagger.internal.Factory;

public final class l implements Factory<Boolean> {
  public static l a() {
    return a_2.a;
  }

  /**
   * Each get() boxes this value again, and nothing is cached.
   */
  public static boolean c() {
    return g.a.e();
  }

  @Override
  public Boolean get() {
    return c();
  }

  // Holds the shared instance, created on first use.
  private static final class a_2 {
    static final l a = new l();
  }
}
