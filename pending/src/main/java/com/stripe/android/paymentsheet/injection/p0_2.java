package com.stripe.android.paymentsheet.injection;

import dagger.internal.Factory;

public final class p0_2 implements Factory<Boolean> {
  public static p0_2 a() {
    return a_2.a;
  }

  /**
   * Boxed on each get(). In o this factory is wrapped in DoubleCheck, so each component reads it
   * once.
   */
  public static boolean c() {
    return m0_2.a.c();
  }

  @Override
  public Boolean get() {
    return c();
  }

  // Holds the shared instance, created on first use.
  private static final class a_2 {
    static final p0_2 a = new p0_2();
  }
}
