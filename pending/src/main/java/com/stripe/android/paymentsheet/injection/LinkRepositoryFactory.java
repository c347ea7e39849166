/*
 * Assembles a LinkRepository from nine dependencies by delegating to CommonModule.linkRepository.
 * create stores the module and the nine providers without reading them. Each get call reads every
 * provider once and calls newInstance, which passes the values to the module and returns its
 * result after h.c. The providers are read left to right, so a provider that throws stops the ones
 * after it from being read.
 */
package com.stripe.android.paymentsheet.injection;

import android.app.Application;

import com.stripe.android.link.repositories.LinkRepository;
import com.stripe.android.networking.BreadcrumbsConsumer;
import com.stripe.android.networking.RequestSurface;
import com.stripe.android.payments.core.analytics.ErrorReporter;

import java.util.Locale;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import sources.RepositorySource;
import yo.e;
import yo.h;
import yo.i;

public final class LinkRepositoryFactory implements e<LinkRepository> {
  private final CommonModule module;

  private final i<Application> applicationProvider;

  /**
   * publishableKeyProvider and accountIdProvider have the same type, so only their position tells
   * them apart. Swapping them in the constructor, in create or in get would still compile but
   * would hand the module the wrong function.
   */
  private final i<Function0<String>> publishableKeyProvider;

  private final i<Function0<String>> accountIdProvider;

  private final i<RequestSurface> requestSurfaceProvider;

  private final i<BreadcrumbsConsumer> breadcrumbsProvider;

  private final i<CoroutineContext> workContextProvider;

  private final i<RepositorySource> dispatcherProvider;

  private final i<Locale> localeProvider;

  private final i<ErrorReporter> errorReporterProvider;

  private LinkRepositoryFactory(CommonModule module, i<Application> applicationProvider,
      i<Function0<String>> publishableKeyProvider,
      i<Function0<String>> accountIdProvider, i<RequestSurface> requestSurfaceProvider,
      i<BreadcrumbsConsumer> breadcrumbsProvider,
      i<CoroutineContext> workContextProvider,
      i<RepositorySource> dispatcherProvider, i<Locale> localeProvider,
      i<ErrorReporter> errorReporterProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.publishableKeyProvider = publishableKeyProvider;
    this.accountIdProvider = accountIdProvider;
    this.requestSurfaceProvider = requestSurfaceProvider;
    this.breadcrumbsProvider = breadcrumbsProvider;
    this.workContextProvider = workContextProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.localeProvider = localeProvider;
    this.errorReporterProvider = errorReporterProvider;
  }

  public static LinkRepositoryFactory create(CommonModule module,
      i<Application> applicationProvider,
      i<Function0<String>> publishableKeyProvider,
      i<Function0<String>> accountIdProvider, i<RequestSurface> requestSurfaceProvider,
      i<BreadcrumbsConsumer> breadcrumbsProvider,
      i<CoroutineContext> workContextProvider,
      i<RepositorySource> dispatcherProvider, i<Locale> localeProvider,
      i<ErrorReporter> errorReporterProvider) {
    return new LinkRepositoryFactory(module, applicationProvider, publishableKeyProvider, accountIdProvider, requestSurfaceProvider, breadcrumbsProvider, workContextProvider, dispatcherProvider, localeProvider, errorReporterProvider);
  }

  /**
   * Several parameters here are named with a Provider suffix, but they hold the values already
   * taken out of the providers, not the providers themselves. Among these parameters, only the two
   * Function0 values share a type, so the compiler would not catch a swap between them.
   */
  public static LinkRepository newInstance(CommonModule module, Application application,
      Function0<String> publishableKeyProvider, Function0<String> accountIdProvider,
      RequestSurface requestSurface, BreadcrumbsConsumer breadcrumbsProvider,
      CoroutineContext workContextProvider, RepositorySource dispatcherProvider, Locale localeProvider,
      ErrorReporter errorReporterProvider) {
    // Each value is forwarded in the same position it has in newInstance's parameter list;
    // reordering either list moves values into the wrong slots.
    return h.c(module.linkRepository(application, publishableKeyProvider, accountIdProvider, requestSurface, breadcrumbsProvider, workContextProvider, dispatcherProvider, localeProvider, errorReporterProvider));
  }

  @Override
  public LinkRepository get() {
    return newInstance(module, applicationProvider.get(), publishableKeyProvider.get(), accountIdProvider.get(), requestSurfaceProvider.get(), breadcrumbsProvider.get(), workContextProvider.get(), dispatcherProvider.get(), localeProvider.get(), errorReporterProvider.get());
  }
}
