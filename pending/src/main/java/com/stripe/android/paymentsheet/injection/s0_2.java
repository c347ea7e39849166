/*
 * Supplies the link account value from a SavedStateHandle. a() stores a handle provider, and get()
 * reads that provider and hands the handle to c(), which computes the value directly.
 */
package com.stripe.android.paymentsheet.injection;

import androidx.lifecycle.SavedStateHandle;

public final class s0_2 implements yo.e<com.stripe.android.link.account.f> {
  private final yo.i<SavedStateHandle> a;

  private s0_2(yo.i<SavedStateHandle> handleProvider) {
    this.a = handleProvider;
  }

  @Override
  public com.stripe.android.link.account.f get() {
    return c(a.get());
  }

  public static s0_2 a(yo.i<SavedStateHandle> handleProvider) {
    return new s0_2(handleProvider);
  }

  public static com.stripe.android.link.account.f c(SavedStateHandle handle) {
    return yo.h.c(m0_2.a.f(handle));
  }
}
