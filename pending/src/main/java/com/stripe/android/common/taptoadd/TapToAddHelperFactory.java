/*
 * Builds DefaultTapToAddHelper.Factory objects from six values: context, product-usage set,
 * publishable key, event reporter, saved-state handle and reporter mode. The values are held as
 * handles and resolved only in get(), so each call sees whatever the handles yield at that time.
 */
package com.stripe.android.common.taptoadd;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.paymentsheet.analytics.EventReporter;

import java.util.Set;

public final class TapToAddHelperFactory implements yo.e<DefaultTapToAddHelper.Factory> {
  private final yo.i<Context> contextProvider;

  private final yo.i<Set<String>> productUsageProvider;

  /**
   * The key reaches the built Factory as a resolved String, not a supplier, so each Factory
   * receives the value fixed at its own get() call.
   */
  private final yo.i<String> publishableKeyProvider;

  private final yo.i<EventReporter> reporterProvider;

  private final yo.i<SavedStateHandle> handleProvider;

  private final yo.i<EventReporter.Mode> modeProvider;

  private TapToAddHelperFactory(yo.i<Context> contextProvider,
      yo.i<Set<String>> productUsageProvider,
      yo.i<String> publishableKeyProvider, yo.i<EventReporter> reporterProvider,
      yo.i<SavedStateHandle> handleProvider, yo.i<EventReporter.Mode> modeProvider) {
    this.contextProvider = contextProvider;
    this.productUsageProvider = productUsageProvider;
    this.publishableKeyProvider = publishableKeyProvider;
    this.reporterProvider = reporterProvider;
    this.handleProvider = handleProvider;
    this.modeProvider = modeProvider;
  }

  public static TapToAddHelperFactory create(yo.i<Context> contextProvider,
      yo.i<Set<String>> productUsageProvider,
      yo.i<String> publishableKeyProvider, yo.i<EventReporter> reporterProvider,
      yo.i<SavedStateHandle> handleProvider, yo.i<EventReporter.Mode> modeProvider) {
    return new TapToAddHelperFactory(contextProvider, productUsageProvider, publishableKeyProvider, reporterProvider, handleProvider, modeProvider);
  }

  /**
   * Static path that takes resolved values; the parameter order matches the handle order in
   * create() and is passed straight to the constructor.
   */
  public static DefaultTapToAddHelper.Factory newInstance(Context context, Set<String> productUsage,
      String publishableKey, EventReporter reporter, SavedStateHandle handle, EventReporter.Mode mode) {
    return new DefaultTapToAddHelper.Factory(context, productUsage, publishableKey, reporter, handle, mode);
  }

  /**
   * Calls get() on all six handles, in declaration order, and constructs a new Factory each time;
   * no result is cached here.
   */
  @Override
  public DefaultTapToAddHelper.Factory get() {
    return newInstance(contextProvider.get(), productUsageProvider.get(), publishableKeyProvider.get(), reporterProvider.get(), handleProvider.get(), modeProvider.get());
  }
}
