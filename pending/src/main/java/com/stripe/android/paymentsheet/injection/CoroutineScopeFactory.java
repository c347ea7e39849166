/*
 * Returns the CoroutineScope given by the stored PaymentSheetModule's coroutineScope method, after
 * h.c. It needs no other input, so get just forwards the module to newInstance each time.
 */
package com.stripe.android.paymentsheet.injection;

import kotlinx.coroutines.CoroutineScope;

import yo.e;
import yo.h;

public final class CoroutineScopeFactory implements e<CoroutineScope> {
  private final PaymentSheetModule module;

  private CoroutineScopeFactory(PaymentSheetModule module) {
    this.module = module;
  }

  public static CoroutineScopeFactory create(PaymentSheetModule module) {
    return new CoroutineScopeFactory(module);
  }

  public static CoroutineScope newInstance(PaymentSheetModule module) {
    return h.c(module.coroutineScope());
  }

  @Override
  public CoroutineScope get() {
    return newInstance(module);
  }
}
