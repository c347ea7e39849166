/*
 * Supplies a CoroutineScope by calling the held e0_2 module's g() on every get, with a null result
 * rejected; this factory caches nothing itself.
 */
package com.stripe.android.paymentsheet.injection;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class k0_2 implements Factory<CoroutineScope> {
  private final e0_2 module;

  private k0_2(e0_2 module) {
    this.module = module;
  }

  public static CoroutineScope a(e0_2 module) {
    return Preconditions.checkNotNullFromProvides(module.g());
  }

  @Override
  public CoroutineScope get() {
    return a(module);
  }
}
