/*
 * Obtains an Autocomplete from a PaymentSheetModule, using a Context, the
 * PaymentSheetContract.Args and an ErrorReporter. The module is stored as it is. The other three
 * values come from providers that get reads, in that order, on each call before delegating to
 * newInstance.
 */
package com.stripe.android.paymentsheet.injection;

import android.content.Context;

import com.stripe.android.payments.core.analytics.ErrorReporter;
import com.stripe.android.paymentsheet.PaymentSheetContract;
import com.stripe.android.ui.core.elements.autocomplete.Autocomplete;

import yo.e;
import yo.i;

public final class AutocompleteFactory implements e<Autocomplete> {
  private final PaymentSheetModule module;

  private final i<Context> contextProvider;

  private final i<PaymentSheetContract.Args> argsProvider;

  private final i<ErrorReporter> errorReporterProvider;

  private AutocompleteFactory(PaymentSheetModule module, i<Context> contextProvider,
      i<PaymentSheetContract.Args> argsProvider,
      i<ErrorReporter> errorReporterProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.argsProvider = argsProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  public static AutocompleteFactory create(PaymentSheetModule module,
      i<Context> contextProvider, i<PaymentSheetContract.Args> argsProvider,
      i<ErrorReporter> errorReporterProvider) {
    return new AutocompleteFactory(module, contextProvider, argsProvider, errorReporterProvider);
  }

  public static Autocomplete newInstance(PaymentSheetModule module, Context context,
      PaymentSheetContract.Args args, ErrorReporter errorReporter) {
    // The module's result is returned directly, without the h.c step that most other module-backed
    // factories in this package apply.
    return module.autocomplete(context, args, errorReporter);
  }

  @Override
  public Autocomplete get() {
    return newInstance(module, contextProvider.get(), argsProvider.get(), errorReporterProvider.get());
  }
}
