/*
 * Builds the object graph behind the passive challenge warmer screen by hand. createFactory()
 * returns a factory whose create() passes its four inputs to h.a. It then wraps them, together
 * with a freshly made NetworkDeps and DeviceInfoDeps, in a component. The component's
 * createViewModel() is the entry point: it pairs the supplied LiabilityWaiver with a captcha
 * interactor built from a captcha service. That service is in turn built from an analytics
 * executor, a request factory, a duration provider and an analytics reporter. Only the duration
 * provider is prepared at construction; every other collaborator is rebuilt on each call.
 */
package com.stripe.android.challenge.passive.warmer.activity;

import android.content.Context;

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.utils.DurationProvider;
import com.stripe.android.hcaptcha.Breadcrumb2;
import com.stripe.android.hcaptcha.CheckoutEvent;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.payments.core.analytics.PaymentAnalyticsReporter;

import java.util.Set;

import kotlin.jvm.functions.Function0;

import waiver.LiabilityWaiver;

import yo.h;
import yo.i;

import payments.network.AnalyticsDeps;
import payments.network.DeviceInfoDeps;
import payments.network.NetworkDeps;
import payments.network.RepositoryFactory;

import repository.RepositorySource;

import captcha.CaptchaService;

public final class PassiveChallengeWarmerModule {
  /**
   * Each call returns a new factory object; the factory holds no state, so any instance behaves
   * the same.
   */
  public static BookAction.ClassAction createFactory() {
    return new PassiveChallengeWarmerFactoryImpl();
  }

  private static final class PassiveChallengeWarmerFactoryImpl implements BookAction.ClassAction {
    @Override
    public BookAction create(
        Context context,
        Function0<String> publishableKeySupplier,
        Set<String> productUsage,
        LiabilityWaiver config) {
      h.a(context);
      h.a(publishableKeySupplier);
      h.a(productUsage);
      h.a(config);
      // The two dependency holders are created here rather than passed in, so every create() call
      // gives its component its own new pair.
      return new PassiveChallengeWarmerComponent(
          new NetworkDeps(),
          new DeviceInfoDeps(),
          context,
          publishableKeySupplier,
          productUsage,
          config);
    }
  }

  private static final class PassiveChallengeWarmerComponent implements BookAction {
    private final PassiveChallengeWarmerComponent componentInstance = this;

    /**
     * The only field not assigned from a constructor argument; initialize fills it, and
     * createCaptchaService reads it through get() on every call.
     */
    i<DurationProvider> durationProvider;

    private final LiabilityWaiver config;

    private final NetworkDeps analyticsDependencies;

    private final DeviceInfoDeps requestDependencies;

    private final Context context;

    private final Function0<String> publishableKeySupplier;

    private final Set<String> productUsage;

    PassiveChallengeWarmerComponent(
        NetworkDeps analyticsDependencies,
        DeviceInfoDeps requestDependencies,
        Context context,
        Function0<String> publishableKeySupplier,
        Set<String> productUsage,
        LiabilityWaiver config) {
      this.config = config;
      this.analyticsDependencies = analyticsDependencies;
      this.requestDependencies = requestDependencies;
      this.context = context;
      this.publishableKeySupplier = publishableKeySupplier;
      this.productUsage = productUsage;
      // Runs after every final field is assigned; it ignores all six of its parameters and only
      // sets durationProvider.
      initialize(
          analyticsDependencies,
          requestDependencies,
          context,
          publishableKeySupplier,
          productUsage,
          config);
    }

    private void initialize(
        NetworkDeps analyticsDependencies,
        DeviceInfoDeps requestDependencies,
        Context context,
        Function0<String> publishableKeySupplier,
        Set<String> productUsage,
        LiabilityWaiver config) {
      this.durationProvider =
          yo.d.c(
              com.stripe.android.challenge.passive.PassiveChallengeDurationProviderFactory.create());
    }

    @Override
    public PassiveChallengeWarmerViewModel createViewModel() {
      return new PassiveChallengeWarmerViewModel(this.config, this.createCaptchaInteractor());
    }

    /**
     * Reached once per view model through createCaptchaInteractor. createAnalyticsReporter builds
     * its own executor and request factory, so one service ends up with two separate executors and
     * two separate request factories: one pair passed directly and one inside the reporter.
     */
    CaptchaService createCaptchaService() {
      return CheckoutEvent.create(
          this.createAnalyticsExecutor(),
          this.createRequestFactory(),
          this.durationProvider.get(),
          this.createAnalyticsReporter());
    }

    DefaultAnalyticsRequestExecutor createAnalyticsExecutor() {
      return new DefaultAnalyticsRequestExecutor(
          this.createAnalyticsRequestSink(), AnalyticsDeps.provideWorkContext(this.requestDependencies));
    }

    Breadcrumb2 createCaptchaInteractor() {
      return com.stripe.android.hcaptcha.HCaptchaInteractorFactory.create(
          com.stripe.android.hcaptcha.HCaptchaDefaultsFactory.provideDefaults(), this.createCaptchaService());
    }

    /**
     * Combines the NetworkDeps held in analyticsDependencies with the repository setting from
     * PassiveChallengeModule; the result feeds createAnalyticsExecutor.
     */
    RepositorySource createAnalyticsRequestSink() {
      return RepositoryFactory.provideRepositorySource(
          this.analyticsDependencies,
          com.stripe.android.challenge.passive.PassiveChallengeModule.INSTANCE.provideRepositorySetting());
    }

    /**
     * Reuses the exact context, key supplier and product-usage set given to create(); the key
     * supplier is passed on here, not invoked.
     */
    PaymentAnalyticsRequestFactory createRequestFactory() {
      return new PaymentAnalyticsRequestFactory(
          this.context, this.publishableKeySupplier, this.productUsage);
    }

    PaymentAnalyticsReporter createAnalyticsReporter() {
      return new PaymentAnalyticsReporter(this.createAnalyticsExecutor(), this.createRequestFactory());
    }
  }
}
