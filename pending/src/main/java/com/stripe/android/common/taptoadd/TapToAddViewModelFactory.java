/*
 * Produces a MoreTabCustomLink by asking a TapToAddModule instance to build it from nine resolved
 * values, then passing the result through yo.h.c. Among those values are an AccountCreditScope, a
 * TapToAddConfig, a TapToPayUxConfiguration, a Clock and an ErrorReporter. The module is held
 * directly, while the rest are handles resolved on each get(). Those three types match the outputs
 * of TapToAddServiceFactory, TapToAddConfigFactory and TapToPayUxConfigFactory.
 */
package com.stripe.android.common.taptoadd;

import com.stripe.android.ConsumerProfileMappingKt;
import com.stripe.android.core.utils.Clock;
import com.stripe.android.networking.StripeRequestSource;
import com.stripe.android.payments.core.analytics.ErrorReporter;
import com.stripe.stripeterminal.external.models.TapToPayUxConfiguration;

public final class TapToAddViewModelFactory implements yo.e<MoreTabCustomLink> {
  /**
   * The only plain object among the fields, and the receiver of provideViewModel; if it is null, a
   * NullPointerException surfaces when get() runs.
   */
  private final TapToAddModule moduleInstance;

  private final yo.i<AppointmentEnrollmentStatus> sourceProvider;

  private final yo.i<AccountCreditScope> cacheProvider;

  private final yo.i<StripeRequestSource> requestProvider;

  /**
   * Unlike TapToAddServiceFactory, which forwards its ConsumerProfileMappingKt handle unresolved,
   * this factory resolves the handle before building.
   */
  private final yo.i<ConsumerProfileMappingKt> optionsProvider;

  private final yo.i<TapToAddConfig> configProvider;

  private final yo.i<TapToPayUxConfiguration> uxConfigProvider;

  private final yo.i<Clock> clockProvider;

  private final yo.i<ErrorReporter> errorReporterProvider;

  private final yo.i<CartDomainInteractor> helperProvider;

  private TapToAddViewModelFactory(
      TapToAddModule moduleInstance, yo.i<AppointmentEnrollmentStatus> sourceProvider, yo.i<AccountCreditScope> cacheProvider, yo.i<StripeRequestSource> requestProvider, yo.i<ConsumerProfileMappingKt> optionsProvider, yo.i<TapToAddConfig> configProvider, yo.i<TapToPayUxConfiguration> uxConfigProvider, yo.i<Clock> clockProvider, yo.i<ErrorReporter> errorReporterProvider, yo.i<CartDomainInteractor> helperProvider) {
    this.moduleInstance = moduleInstance;
    this.sourceProvider = sourceProvider;
    this.cacheProvider = cacheProvider;
    this.requestProvider = requestProvider;
    this.optionsProvider = optionsProvider;
    this.configProvider = configProvider;
    this.uxConfigProvider = uxConfigProvider;
    this.clockProvider = clockProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.helperProvider = helperProvider;
  }

  public static TapToAddViewModelFactory create(TapToAddModule moduleInstance,
      yo.i<AppointmentEnrollmentStatus> sourceProvider,
      yo.i<AccountCreditScope> cacheProvider, yo.i<StripeRequestSource> requestProvider, yo.i<ConsumerProfileMappingKt> optionsProvider, yo.i<TapToAddConfig> configProvider, yo.i<TapToPayUxConfiguration> uxConfigProvider, yo.i<Clock> clockProvider, yo.i<ErrorReporter> errorReporterProvider, yo.i<CartDomainInteractor> helperProvider) {
    return new TapToAddViewModelFactory(moduleInstance, sourceProvider, cacheProvider, requestProvider, optionsProvider, configProvider, uxConfigProvider, clockProvider, errorReporterProvider, helperProvider);
  }

  /**
   * Static, so callers holding a module and resolved values can skip the factory; the module is an
   * explicit argument and receives the other nine in parameter order.
   */
  public static MoreTabCustomLink provideViewModel(TapToAddModule instance, AppointmentEnrollmentStatus source,
      AccountCreditScope cache, StripeRequestSource request, ConsumerProfileMappingKt options, TapToAddConfig config,
      TapToPayUxConfiguration uxConfig, Clock clock, ErrorReporter errorReporter,
      CartDomainInteractor helper) {
    return yo.h.c(instance.provideViewModel(source, cache, request,
        options, config, uxConfig, clock, errorReporter, helper));
  }

  /**
   * Resolves all nine handles in field order on each call and asks the module again every time; no
   * view model is cached here.
   */
  @Override
  public MoreTabCustomLink get() {
    return provideViewModel(moduleInstance, sourceProvider.get(), cacheProvider.get(), requestProvider.get(), optionsProvider.get(), configProvider.get(), uxConfigProvider.get(), clockProvider.get(), errorReporterProvider.get(), helperProvider.get());
  }
}
