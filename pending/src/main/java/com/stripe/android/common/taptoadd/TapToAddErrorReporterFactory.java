package com.stripe.android.common.taptoadd;

import com.stripe.android.core.networking.RequestSpec;
import com.stripe.android.payments.core.analytics.ErrorReporter;

import callbacks.CreateCardPresentSetupIntentCallback;

/**
 * Builds a TapToAddErrorReporter from an ErrorReporter plus request options and a setup-intent
 * callback, each held as a handle.
 */
public final class TapToAddErrorReporterFactory implements yo.e<TapToAddErrorReporter> {
  private final yo.i<ErrorReporter> errorReporterProvider;

  private final yo.i<RequestSpec.Options> requestOptionsProvider;

  private final yo.i<CreateCardPresentSetupIntentCallback> uxProvider;

  private TapToAddErrorReporterFactory(
      yo.i<ErrorReporter> errorReporterProvider, yo.i<RequestSpec.Options> requestOptionsProvider, yo.i<CreateCardPresentSetupIntentCallback> uxProvider) {
    this.errorReporterProvider = errorReporterProvider;
    this.requestOptionsProvider = requestOptionsProvider;
    this.uxProvider = uxProvider;
  }

  public static TapToAddErrorReporterFactory create(
      yo.i<ErrorReporter> errorReporterProvider, yo.i<RequestSpec.Options> requestOptionsProvider, yo.i<CreateCardPresentSetupIntentCallback> uxProvider) {
    return new TapToAddErrorReporterFactory(errorReporterProvider, requestOptionsProvider, uxProvider);
  }

  /**
   * Unlike the ErrorReporter, the options and the callback arrive as fp.a_2 values rather than as
   * resolved objects.
   */
  public static TapToAddErrorReporter newInstance(ErrorReporter errorReporter,
      fp.a_2<RequestSpec.Options> requestOptions,
      fp.a_2<CreateCardPresentSetupIntentCallback> ux) {
    return new TapToAddErrorReporter(errorReporter, requestOptions, ux);
  }

  /**
   * Only errorReporterProvider is resolved here. requestOptionsProvider and uxProvider are passed
   * on as the handles themselves, so this class never calls get() on them.
   */
  @Override
  public TapToAddErrorReporter get() {
    return newInstance(errorReporterProvider.get(), requestOptionsProvider, uxProvider);
  }
}
