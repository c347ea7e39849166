/*
 * Maps a String from the wrapped provider to a wm.b through m0_2.a.d on every get. The result is
 * returned without a not-null check.
 */
package com.stripe.android.paymentsheet.injection;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class q0_2 implements Factory<wm.b> {
  private final Provider<String> a;

  private q0_2(Provider<String> valueProvider) {
    a = valueProvider;
  }

  public static q0_2 a(Provider<String> valueProvider) {
    return new q0_2(valueProvider);
  }

  public static wm.b c(String value) {
    return m0_2.a.d(value);
  }

  @Override
  public wm.b get() {
    return c(a.get());
  }
}
