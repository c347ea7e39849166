/*
 * Shared stateless factory for the cvcrecollection n.a_2 value, taken from m0_2.a.e and checked
 * for null on every call. Callers obtain the factory through a(), which returns the single
 * instance created when the nested holder class first loads.
 */
package com.stripe.android.paymentsheet.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class r0_2 implements Factory<com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.n.a_2> {
  public static r0_2 a() {
    return a_2.a;
  }

  public static com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.n.a_2 c() {
    return Preconditions.checkNotNullFromProvides(m0_2.a.e());
  }

  @Override
  public com.stripe.android.paymentsheet.paymentdatacollection.cvcrecollection.n.a_2 get() {
    return c();
  }

  // Holds the shared instance, created on first use.
  private static final class a_2 {
    static final r0_2 a = new r0_2();
  }
}
