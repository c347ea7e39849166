/*
 * Derives a Set<String> from PaymentOptionContract.Args through
 * PaymentOptionModule.paymentOptionStringSet and returns it after h.c. It reads the same args type
 * as PaymentOptionStringFactory but calls a different module method. get fetches the args on each
 * call.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.paymentsheet.PaymentOptionContract;

import java.util.Set;

import yo.e;
import yo.h;
import yo.i;

public final class PaymentOptionStringSetFactory implements e<Set<String>> {
  private final PaymentOptionModule module;

  private final i<PaymentOptionContract.Args> argsProvider;

  private PaymentOptionStringSetFactory(PaymentOptionModule module,
      i<PaymentOptionContract.Args> argsProvider) {
    this.module = module;
    this.argsProvider = argsProvider;
  }

  public static PaymentOptionStringSetFactory create(PaymentOptionModule module,
      i<PaymentOptionContract.Args> argsProvider) {
    return new PaymentOptionStringSetFactory(module, argsProvider);
  }

  public static Set<String> newInstance(PaymentOptionModule module,
      PaymentOptionContract.Args args) {
    return h.c(module.paymentOptionStringSet(args));
  }

  @Override
  public Set<String> get() {
    return newInstance(module, argsProvider.get());
  }
}
