/*
 * Supplies a set of strings from u0_2.a.e() through a shared provider instance, while c() gives
 * the same value directly.
 */
package com.stripe.android.paymentsheet.injection;

import java.util.Set;

public final class z0 implements yo.e<Set<String>> {
  @Override
  public Set<String> get() {
    return c();
  }

  public static z0 a() {
    return a_2.a;
  }

  public static Set<String> c() {
    return yo.h.c(u0_2.a.e());
  }

  // Holds the shared instance until first use.
  private static final class a_2 {
    static final z0 a = new z0();
  }
}
