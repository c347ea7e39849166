/*
 * Supplies a Boolean from u0_2.a through one shared provider instance, while c() gives the value
 * directly without the provider.
 */
package com.stripe.android.paymentsheet.injection;

public final class v0_2 implements yo.e<Boolean> {
  @Override
  public Boolean get() {
    return c();
  }

  public static v0_2 a() {
    return a_2.a;
  }

  public static boolean c() {
    return u0_2.a.a();
  }

  // Holds the shared instance until first use.
  private static final class a_2 {
    static final v0_2 a = new v0_2();
  }
}
