/*
 * Supplies FieldValue.INSTANCE's CoroutineScope via yo.h.c; get() forwards to the static method,
 * so the provider is called anew each time.
 */
package com.stripe.android.common.nfcscan;

import kotlinx.coroutines.CoroutineScope;

public final class CoroutineScopeFactory implements yo.e<CoroutineScope> {
  public static CoroutineScope provideCoroutineScope() {
    return yo.h.c(FieldValue.INSTANCE.provideCoroutineScope());
  }

  @Override
  public CoroutineScope get() {
    return provideCoroutineScope();
  }
}
