/*
 * Supplies an EventReporter.Mode taken from the stored PaymentOptionModule's eventReporterMode
 * method and passed through h.c. No providers are involved, so the module alone determines the
 * mode, and get asks it again on every call.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.paymentsheet.analytics.EventReporter;

import yo.e;
import yo.h;

public final class EventReporterModeFactory implements e<EventReporter.Mode> {
  private final PaymentOptionModule module;

  private EventReporterModeFactory(PaymentOptionModule module) {
    this.module = module;
  }

  public static EventReporterModeFactory create(PaymentOptionModule module) {
    return new EventReporterModeFactory(module);
  }

  public static EventReporter.Mode newInstance(PaymentOptionModule module) {
    return h.c(module.eventReporterMode());
  }

  @Override
  public EventReporter.Mode get() {
    return newInstance(module);
  }
}
