/*
 * Builds an NfcScanController from four handles, resolving each with get() at the moment a
 * controller is requested rather than when the factory is made.
 */
package com.stripe.android.common.nfcscan;

import com.stripe.android.paymentsheet.analytics.EventReporter;

import app.nfc.NfcReader;

import factories.BooleanProvider;

import yo.i;

public final class NfcScanningViewModelFactory implements yo.e<NfcScanController> {
  /**
   * Each handle is stored unresolved; nothing is fetched in the constructor.
   */
  private final i<BooleanProvider> scanDependencyProvider;

  private final i<NfcReader> storeProvider;

  private final i<EventReporter> eventReporterProvider;

  private final i<EventReporter.Mode> eventReporterModeProvider;

  private NfcScanningViewModelFactory(
      i<BooleanProvider> scanDependencyProvider, i<NfcReader> storeProvider, i<EventReporter> eventReporterProvider, i<EventReporter.Mode> eventReporterModeProvider) {
    this.scanDependencyProvider = scanDependencyProvider;
    this.storeProvider = storeProvider;
    this.eventReporterProvider = eventReporterProvider;
    this.eventReporterModeProvider = eventReporterModeProvider;
  }

  public static NfcScanningViewModelFactory create(
      i<BooleanProvider> scanDependencyProvider, i<NfcReader> storeProvider, i<EventReporter> eventReporterProvider, i<EventReporter.Mode> eventReporterModeProvider) {
    return new NfcScanningViewModelFactory(scanDependencyProvider, storeProvider, eventReporterProvider, eventReporterModeProvider);
  }

  /**
   * Static path for callers that already hold the four values; get() resolves the handles and then
   * delegates here.
   */
  public static NfcScanController newInstance(BooleanProvider scanDependency,
      NfcReader store, EventReporter eventReporter, EventReporter.Mode eventReporterMode) {
    return new NfcScanController(scanDependency, store, eventReporter, eventReporterMode);
  }

  /**
   * Resolves the handles in constructor order (scan dependency, reader, reporter, mode) and builds
   * a new controller on every call.
   */
  @Override
  public NfcScanController get() {
    return newInstance(scanDependencyProvider.get(), storeProvider.get(), eventReporterProvider.get(), eventReporterModeProvider.get());
  }
}
