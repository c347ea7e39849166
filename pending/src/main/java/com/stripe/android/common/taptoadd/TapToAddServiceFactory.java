/*
 * Produces an AccountCreditScope by collecting nine inputs and handing them to
 * AppointmentDetailsArgs.INSTANCE.provideService, whose result goes through yo.h.c. The inputs
 * include a TapToAddConfig, an ErrorReporter, a RepositorySource, a Context and a
 * CoroutineContext. Eight handles are resolved when get() runs; the ConsumerProfileMappingKt
 * handle is forwarded as it is.
 */
package com.stripe.android.common.taptoadd;

import android.content.Context;

import com.stripe.android.ConsumerProfileMappingKt;
import com.stripe.android.payments.core.analytics.ErrorReporter;

import kotlin.coroutines.CoroutineContext;

import repository.RepositorySource;

public final class TapToAddServiceFactory implements yo.e<AccountCreditScope> {
  private final yo.i<AppointmentEnrollmentStatus> sourceProvider;

  /**
   * Carries the same type that TapToAddConfigFactory produces.
   */
  private final yo.i<TapToAddConfig> configProvider;

  private final yo.i<ErrorReporter> reporterProvider;

  /**
   * Named handlerProvider, but the value it yields is a RepositorySource.
   */
  private final yo.i<RepositorySource> handlerProvider;

  private final yo.i<Context> contextProvider;

  /**
   * Kept as a handle all the way into provideService, whose stripe parameter is an fp.a_2 rather
   * than a resolved value.
   */
  private final yo.i<ConsumerProfileMappingKt> stripeProvider;

  private final yo.i<CoroutineContext> coroutineContextProvider;

  private final yo.i<CartDomainInteractor> holderProvider;

  private final yo.i<VideoDetailArgs> helperProvider;

  private TapToAddServiceFactory(
      yo.i<AppointmentEnrollmentStatus> sourceProvider, yo.i<TapToAddConfig> configProvider, yo.i<ErrorReporter> reporterProvider, yo.i<RepositorySource> handlerProvider, yo.i<Context> contextProvider, yo.i<ConsumerProfileMappingKt> stripeProvider, yo.i<CoroutineContext> coroutineContextProvider, yo.i<CartDomainInteractor> holderProvider, yo.i<VideoDetailArgs> helperProvider) {
    this.sourceProvider = sourceProvider;
    this.configProvider = configProvider;
    this.reporterProvider = reporterProvider;
    this.handlerProvider = handlerProvider;
    this.contextProvider = contextProvider;
    this.stripeProvider = stripeProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.holderProvider = holderProvider;
    this.helperProvider = helperProvider;
  }

  public static TapToAddServiceFactory create(yo.i<AppointmentEnrollmentStatus> sourceProvider,
      yo.i<TapToAddConfig> configProvider,
      yo.i<ErrorReporter> reporterProvider, yo.i<RepositorySource> handlerProvider, yo.i<Context> contextProvider, yo.i<ConsumerProfileMappingKt> stripeProvider, yo.i<CoroutineContext> coroutineContextProvider, yo.i<CartDomainInteractor> holderProvider, yo.i<VideoDetailArgs> helperProvider) {
    return new TapToAddServiceFactory(sourceProvider, configProvider, reporterProvider, handlerProvider, contextProvider, stripeProvider, coroutineContextProvider, holderProvider, helperProvider);
  }

  /**
   * Static path for callers that hold the values; the arguments reach
   * AppointmentDetailsArgs.INSTANCE in the same order as the parameters.
   */
  public static AccountCreditScope provideService(AppointmentEnrollmentStatus source,
      TapToAddConfig config, ErrorReporter reporter, RepositorySource handler, Context context,
      fp.a_2<ConsumerProfileMappingKt> stripe, CoroutineContext coroutineContext,
      CartDomainInteractor holder, VideoDetailArgs helper) {
    return yo.h.c(AppointmentDetailsArgs.INSTANCE.provideService(source, config, reporter,
        handler, context, stripe, coroutineContext, holder, helper));
  }

  /**
   * Resolves every handle except stripeProvider, in field order, on each call. The produced
   * AccountCreditScope is not cached, so repeated calls repeat the whole provideService call.
   */
  @Override
  public AccountCreditScope get() {
    return provideService(sourceProvider.get(), configProvider.get(), reporterProvider.get(), handlerProvider.get(), contextProvider.get(), stripeProvider, coroutineContextProvider.get(), holderProvider.get(), helperProvider.get());
  }
}
