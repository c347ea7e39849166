/*
 * Builds a repositories.l value by passing the current PaymentOptionContract arguments and
 * EventReporter to the module's h method. Each get call reads both providers afresh and calls h
 * again, so whether the same objects come back depends entirely on the providers supplied to the
 * constructor. A null from h makes checkNotNullFromProvides throw.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.paymentsheet.PaymentOptionContract;
import com.stripe.android.paymentsheet.analytics.EventReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class l0_2 implements Factory<com.stripe.android.paymentsheet.repositories.l> {
  private final e0_2 module;

  private final Provider<PaymentOptionContract.a_2> argsProvider;

  private final Provider<EventReporter> eventReporterProvider;

  private l0_2(e0_2 module, Provider<PaymentOptionContract.a_2> argsProvider,
      Provider<EventReporter> eventReporterProvider) {
    this.module = module;
    this.argsProvider = argsProvider;
    this.eventReporterProvider = eventReporterProvider;
  }

  public static com.stripe.android.paymentsheet.repositories.l a(e0_2 module, PaymentOptionContract.a_2 args,
      EventReporter eventReporter) {
    return Preconditions.checkNotNullFromProvides(module.h(args, eventReporter));
  }

  @Override
  public com.stripe.android.paymentsheet.repositories.l get() {
    return a(module, argsProvider.get(), eventReporterProvider.get());
  }
}
