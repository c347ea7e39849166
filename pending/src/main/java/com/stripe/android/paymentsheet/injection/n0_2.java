/*
 * Shared stateless factory yielding a paymentsheet.d.a_2 from m0_2.a.a, with a null result
 * rejected by checkNotNullFromProvides. a() returns the one instance held by the lazily loaded
 * nested holder.
 */
package com.stripe.android.paymentsheet.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class n0_2 implements Factory<com.stripe.android.paymentsheet.d.a_2> {
  public static n0_2 a() {
    return a_2.a;
  }

  public static com.stripe.android.paymentsheet.d.a_2 c() {
    return Preconditions.checkNotNullFromProvides(m0_2.a.a());
  }

  @Override
  public com.stripe.android.paymentsheet.d.a_2 get() {
    return c();
  }

  // Holds the shared instance, created on first use.
  private static final class a_2 {
    static final n0_2 a = new n0_2();
  }
}
