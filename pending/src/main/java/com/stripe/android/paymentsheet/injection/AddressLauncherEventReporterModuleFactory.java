/*
 * Does the same job as AddressLauncherEventReporterFactory, but the conversion goes through the
 * static AddressLauncherModule.Companion instead of a stored module. So this factory keeps only
 * the DefaultAddressLauncherEventReporter provider. get reads that provider once per call and
 * passes the reporter to newInstance.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.paymentsheet.addresselement.analytics.AddressLauncherEventReporter;
import com.stripe.android.paymentsheet.addresselement.analytics.DefaultAddressLauncherEventReporter;

import yo.e;
import yo.h;
import yo.i;

public final class AddressLauncherEventReporterModuleFactory implements e<AddressLauncherEventReporter> {
  private final i<DefaultAddressLauncherEventReporter> reporterProvider;

  private AddressLauncherEventReporterModuleFactory(
      i<DefaultAddressLauncherEventReporter> reporterProvider) {
    this.reporterProvider = reporterProvider;
  }

  public static AddressLauncherEventReporterModuleFactory create(
      i<DefaultAddressLauncherEventReporter> reporterProvider) {
    return new AddressLauncherEventReporterModuleFactory(reporterProvider);
  }

  public static AddressLauncherEventReporter newInstance(
      DefaultAddressLauncherEventReporter reporter) {
    // No module instance is involved, so newInstance can be called without any factory state.
    return h.c(AddressLauncherModule.Companion.eventReporter(reporter));
  }

  @Override
  public AddressLauncherEventReporter get() {
    return newInstance(reporterProvider.get());
  }
}
