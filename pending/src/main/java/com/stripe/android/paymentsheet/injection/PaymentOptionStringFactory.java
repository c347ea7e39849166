/*
 * Derives a String from PaymentOptionContract.Args through
 * PaymentOptionModule.paymentOptionString, after h.c. The supplied type is a bare String, so the
 * module method called here is the only thing that says which string this is. get reads the args
 * provider on each call.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.paymentsheet.PaymentOptionContract;

import yo.e;
import yo.h;
import yo.i;

public final class PaymentOptionStringFactory implements e<String> {
  private final PaymentOptionModule module;

  private final i<PaymentOptionContract.Args> argsProvider;

  private PaymentOptionStringFactory(PaymentOptionModule module,
      i<PaymentOptionContract.Args> argsProvider) {
    this.module = module;
    this.argsProvider = argsProvider;
  }

  public static PaymentOptionStringFactory create(PaymentOptionModule module,
      i<PaymentOptionContract.Args> argsProvider) {
    return new PaymentOptionStringFactory(module, argsProvider);
  }

  public static String newInstance(PaymentOptionModule module, PaymentOptionContract.Args args) {
    return h.c(module.paymentOptionString(args));
  }

  @Override
  public String get() {
    return newInstance(module, argsProvider.get());
  }
}
