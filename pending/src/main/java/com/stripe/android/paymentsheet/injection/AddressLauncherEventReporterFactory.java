/*
 * Produces the AddressLauncherEventReporter by asking a stored AddressElementModule instance to
 * turn a DefaultAddressLauncherEventReporter into it. create stores the module and the reporter
 * provider. get reads the provider and passes the module and the reporter to newInstance, which
 * returns the result of module.eventReporter after h.c.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.paymentsheet.addresselement.analytics.AddressLauncherEventReporter;
import com.stripe.android.paymentsheet.addresselement.analytics.DefaultAddressLauncherEventReporter;

import yo.e;
import yo.h;
import yo.i;

public final class AddressLauncherEventReporterFactory implements e<AddressLauncherEventReporter> {
  private final AddressElementModule module;

  private final i<DefaultAddressLauncherEventReporter> reporterProvider;

  private AddressLauncherEventReporterFactory(AddressElementModule module,
      i<DefaultAddressLauncherEventReporter> reporterProvider) {
    this.module = module;
    this.reporterProvider = reporterProvider;
  }

  public static AddressLauncherEventReporterFactory create(AddressElementModule module,
      i<DefaultAddressLauncherEventReporter> reporterProvider) {
    return new AddressLauncherEventReporterFactory(module, reporterProvider);
  }

  public static AddressLauncherEventReporter newInstance(AddressElementModule module,
      DefaultAddressLauncherEventReporter reporter) {
    return h.c(module.eventReporter(reporter));
  }

  @Override
  public AddressLauncherEventReporter get() {
    // The module is the same stored object on every call; only the reporter is fetched anew.
    return newInstance(module, reporterProvider.get());
  }
}
