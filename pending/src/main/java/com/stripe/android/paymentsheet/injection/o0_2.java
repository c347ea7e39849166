/*
 * Shared stateless factory yielding a DurationProvider from m0_2.a.b, with a null result rejected
 * by checkNotNullFromProvides. a() returns the single instance from the lazily loaded nested
 * holder.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.core.utils.DurationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class o0_2 implements Factory<DurationProvider> {
  public static o0_2 a() {
    return a_2.a;
  }

  public static DurationProvider c() {
    return Preconditions.checkNotNullFromProvides(m0_2.a.b());
  }

  @Override
  public DurationProvider get() {
    return c();
  }

  // Holds the shared instance, created on first use.
  private static final class a_2 {
    static final o0_2 a = new o0_2();
  }
}
