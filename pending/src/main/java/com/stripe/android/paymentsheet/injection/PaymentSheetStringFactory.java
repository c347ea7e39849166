/*
 * Derives a String from PaymentSheetContract.Args through PaymentSheetModule.paymentSheetString,
 * after h.c. It parallels PaymentOptionStringFactory, with the sheet's module and args types in
 * place of the option ones. get reads the args provider on each call.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.paymentsheet.PaymentSheetContract;

import yo.e;
import yo.h;
import yo.i;

public final class PaymentSheetStringFactory implements e<String> {
  private final PaymentSheetModule module;

  private final i<PaymentSheetContract.Args> argsProvider;

  private PaymentSheetStringFactory(PaymentSheetModule module,
      i<PaymentSheetContract.Args> argsProvider) {
    this.module = module;
    this.argsProvider = argsProvider;
  }

  public static PaymentSheetStringFactory create(PaymentSheetModule module,
      i<PaymentSheetContract.Args> argsProvider) {
    return new PaymentSheetStringFactory(module, argsProvider);
  }

  public static String newInstance(PaymentSheetModule module, PaymentSheetContract.Args args) {
    return h.c(module.paymentSheetString(args));
  }

  @Override
  public String get() {
    return newInstance(module, argsProvider.get());
  }
}
