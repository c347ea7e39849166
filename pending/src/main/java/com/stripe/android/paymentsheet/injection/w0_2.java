/*
 * Supplies the u0_2.a.b() value, passed through yo.h.c, either through one shared provider
 * instance or directly through c().
 */
package com.stripe.android.paymentsheet.injection;

public final class w0_2 implements yo.e<on.a_2> {
  @Override
  public on.a_2 get() {
    return c();
  }

  public static w0_2 a() {
    return a_2.a;
  }

  public static on.a_2 c() {
    return yo.h.c(u0_2.a.b());
  }

  // Holds the shared instance until first use.
  private static final class a_2 {
    static final w0_2 a = new w0_2();
  }
}
