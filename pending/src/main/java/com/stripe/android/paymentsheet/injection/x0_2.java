/*
 * Supplies the EventReporter.Mode from u0_2.a.c() through one shared instance.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.paymentsheet.analytics.EventReporter;

public final class x0_2 implements yo.e<EventReporter.Mode> {
  @Override
  public EventReporter.Mode get() {
    return c();
  }

  public static x0_2 a() {
    return a_2.a;
  }

  public static EventReporter.Mode c() {
    // get() and the static c() both route through this call, so injected and direct uses read the
    // same value source.
    return yo.h.c(u0_2.a.c());
  }

  // Holds the shared instance until first use.
  private static final class a_2 {
    static final x0_2 a = new x0_2();
  }
}
