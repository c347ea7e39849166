/*
 * Derives a PaymentMethod from the PaymentOptionContract.Args by calling paymentMethod on the
 * stored PaymentOptionModule. get reads the args provider afresh on each call, and the module's
 * result passes through h.c before it is returned.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethod;
import com.stripe.android.paymentsheet.PaymentOptionContract;

import yo.e;
import yo.h;
import yo.i;

public final class PaymentMethodFactory implements e<PaymentMethod> {
  private final PaymentOptionModule module;

  private final i<PaymentOptionContract.Args> argsProvider;

  private PaymentMethodFactory(PaymentOptionModule module,
      i<PaymentOptionContract.Args> argsProvider) {
    this.module = module;
    this.argsProvider = argsProvider;
  }

  public static PaymentMethodFactory create(PaymentOptionModule module,
      i<PaymentOptionContract.Args> argsProvider) {
    return new PaymentMethodFactory(module, argsProvider);
  }

  public static PaymentMethod newInstance(PaymentOptionModule module,
      PaymentOptionContract.Args args) {
    return h.c(module.paymentMethod(args));
  }

  @Override
  public PaymentMethod get() {
    return newInstance(module, argsProvider.get());
  }
}
