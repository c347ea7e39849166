/*
 * Assembles, by hand, everything an NFC card-scanning view model needs. createFactory() returns a
 * stateless factory whose create() passes the Application and PaymentMethodProvider to h.a. It
 * stores them in a component alongside a new DeviceInfoDeps and NfcReaderProvider.
 * createViewModel() then builds a coroutine scope, an NFC detector, a card scanner, a timeout
 * manager and analytics dependencies, each through its own create method. Nothing is cached: each
 * create method constructs new collaborators, so helpers such as createNfcStore and createContext
 * run several times per view model.
 */
package com.stripe.android.common.nfcscan;

import android.app.Application;
import android.content.Context;

import com.stripe.android.common.nfcscan.scanner.ApduCardReader;
import com.stripe.android.common.nfcscan.scanner.CardDataParser;
import com.stripe.android.common.nfcscan.scanner.CardScannerConfig;
import com.stripe.android.common.nfcscan.scanner.DefaultNfcCardScanner;
import com.stripe.android.common.nfcscan.scanner.NfcTagConnector;
import com.stripe.android.common.nfcscan.scanner.apdu.ApduResponseParser;
import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.lpmfoundations.paymentmethod.PaymentMethodProvider;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;

import app.nfc.NfcReader;
import app.nfc.NfcReaderFactory;
import app.nfc.NfcReaderProvider;

import nfcdetection.NfcDetector;
import nfcdetection.NfcDetectorCallbackFactory;
import nfcdetection.NfcDetectorModule;
import nfcdetection.NfcDetectorOptionsFactory;

import nfcinjection.KeySupplierFactory;
import nfcinjection.NfcScanningDefaultsFactory;
import nfcinjection.NfcScanningDependencies;
import nfcinjection.NfcScanningModule;
import nfcinjection.ProductUsageFactory;
import nfcinjection.PublishableKeyFactory;
import nfcinjection.RepositorySourceFactory;

import kotlin.jvm.functions.Function0;

import repository.RepositorySource;

import payments.network.AnalyticsDeps;
import payments.network.DeviceInfoDeps;

import yo.h;

public final class NfcScanningComponentFactory {
  public static CatalogList.Factory createFactory() {
    return new NfcScanningComponentFactoryImpl();
  }

  private static final class NfcScanningComponentFactoryImpl implements CatalogList.Factory {
    @Override
    public CatalogList create(Application app, PaymentMethodProvider paymentMethodProvider) {
      h.a(app);
      h.a(paymentMethodProvider);
      return new NfcScanningComponentImpl(
          new DeviceInfoDeps(), new NfcReaderProvider(), app, paymentMethodProvider);
    }
  }

  private static final class NfcScanningComponentImpl implements CatalogList {
    private final NfcScanningComponentImpl componentInstance = this;

    private final Application application;

    /**
     * Despite its name, this DeviceInfoDeps is used only to obtain work contexts through
     * AnalyticsDeps.provideWorkContext.
     */
    private final DeviceInfoDeps analyticsDependencies;

    private final NfcReaderProvider storeDependencies;

    private final PaymentMethodProvider paymentMethodProvider;

    NfcScanningComponentImpl(
        DeviceInfoDeps analyticsDependencies,
        NfcReaderProvider storeDependencies,
        Application app,
        PaymentMethodProvider paymentMethodProvider) {
      this.storeDependencies = storeDependencies;
      this.application = app;
      this.analyticsDependencies = analyticsDependencies;
      this.paymentMethodProvider = paymentMethodProvider;
    }

    /**
     * CoroutineScopeFactory is called three times per view model, each a separate call: here, in
     * createCardScanner and in createTimeoutManager.
     */
    @Override
    public NfcScanningViewModel createViewModel() {
      return new NfcScanningViewModel(
          CoroutineScopeFactory.provideCoroutineScope(),
          this.createNfcDetector(),
          this.createCardScanner(),
          this.createTimeoutManager(),
          this.createNfcScanningDependencies());
    }

    /**
     * The work context comes from the DeviceInfoDeps in analyticsDependencies, the same source
     * that createAnalyticsExecutor and createCardScanner use.
     */
    ApduCardReader createApduCardReader() {
      return new ApduCardReader(
          AnalyticsDeps.provideWorkContext(this.analyticsDependencies),
          new ApduResponseParser(),
          new CardDataParser());
    }

    Context createContext() {
      return NfcContextFactory.provideContext(this.application);
    }

    DefaultAnalyticsRequestExecutor createAnalyticsExecutor() {
      return new DefaultAnalyticsRequestExecutor(
          this.createAnalyticsRequestSink(), AnalyticsDeps.provideWorkContext(this.analyticsDependencies));
    }

    /**
     * Calls createNfcStore independently of createNfcDetector, so the detector and the scanner
     * each get the result of a separate NfcReaderFactory call.
     */
    DefaultNfcCardScanner createCardScanner() {
      return new DefaultNfcCardScanner(
          this.createNfcStore(),
          this.createApduCardReader(),
          this.createCardScannerConfig(),
          new NfcTagConnector.Default(),
          CoroutineScopeFactory.provideCoroutineScope(),
          AnalyticsDeps.provideWorkContext(this.analyticsDependencies));
    }

    CardScannerConfig createCardScannerConfig() {
      return new CardScannerConfig(this.paymentMethodProvider);
    }

    /**
     * The publishable key here comes from the PaymentMethodProvider via createPublishableKey. The
     * request factory passed alongside gets its key supplier from the context via
     * createContextSupplier, so the two keys come from different sources.
     */
    NfcScanningDependencies createNfcScanningDependencies() {
      return new NfcScanningDependencies(
          NfcScanningDefaultsFactory.provideDefaults(),
          this.createAnalyticsExecutor(),
          this.createRequestFactory(),
          this.createPublishableKey());
    }

    DefaultNfcScanningTimeoutManager createTimeoutManager() {
      return new DefaultNfcScanningTimeoutManager(CoroutineScopeFactory.provideCoroutineScope());
    }

    NfcDetector createNfcDetector() {
      return new NfcDetector(
          this.createNfcStore(),
          NfcDetectorOptionsFactory.provideOptions(),
          NfcDetectorCallbackFactory.provideCallback(),
          NfcDetectorModule.INSTANCE.provideDetectorSetting());
    }

    String createPublishableKey() {
      return PublishableKeyFactory.providePublishableKey(this.paymentMethodProvider);
    }

    /**
     * Uses no component state; its only input is NfcScanningModule's repository setting.
     */
    RepositorySource createAnalyticsRequestSink() {
      return RepositorySourceFactory.provideRepositorySource(
          NfcScanningModule.INSTANCE.provideRepositorySetting());
    }

    Function0<String> createContextSupplier() {
      return KeySupplierFactory.provideKeySupplier(this.createContext());
    }

    /**
     * Combines the NfcReaderProvider held in storeDependencies with the application; both
     * createCardScanner and createNfcDetector call it.
     */
    NfcReader createNfcStore() {
      return NfcReaderFactory.provideNfcReader(this.storeDependencies, this.application);
    }

    /**
     * createContext runs twice per call here: once for the factory's context argument and once
     * inside createContextSupplier.
     */
    PaymentAnalyticsRequestFactory createRequestFactory() {
      return new PaymentAnalyticsRequestFactory(
          this.createContext(), this.createContextSupplier(), ProductUsageFactory.provideProductUsage());
    }
  }
}
