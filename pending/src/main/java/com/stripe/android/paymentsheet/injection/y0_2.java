/*
 * Turns a PaymentSheetViewModel into a payment method value. Unlike the no-argument factories, a()
 * creates a new instance on each call around the given view model provider, and get() reads that
 * provider on every call.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.paymentsheet.PaymentSheetViewModel;

public final class y0_2 implements yo.e<com.stripe.android.lpmfoundations.paymentmethod.a_2> {
  private final yo.i<PaymentSheetViewModel> a;

  private y0_2(yo.i<PaymentSheetViewModel> viewModelProvider) {
    this.a = viewModelProvider;
  }

  @Override
  public com.stripe.android.lpmfoundations.paymentmethod.a_2 get() {
    return c(a.get());
  }

  public static y0_2 a(yo.i<PaymentSheetViewModel> viewModelProvider) {
    return new y0_2(viewModelProvider);
  }

  public static com.stripe.android.lpmfoundations.paymentmethod.a_2 c(PaymentSheetViewModel model) {
    return u0_2.a.d(model);
  }
}
