/*
 * Builds the object graph for the tap-to-add flow with Dagger's runtime provider helpers. A
 * factory checks the caller's inputs and creates the root component h. The constructor of h fills
 * its provider fields in four initialize steps, and these must run in order because each step
 * reads providers built by earlier ones. The root hands out a p1_2 and a factory for the activity
 * subcomponent g, which injects TapToAddActivity. The Link subcomponents e and c_2 are created on
 * demand and reuse the root's providers. A provider wrapped in DoubleCheck keeps one instance for
 * the life of the component that owns it.
 */
package com.stripe.android.common.taptoadd;

import android.app.Application;
import android.content.Context;

import androidx.activity.result.ActivityResultCaller;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.common.taptoadd.ui.DefaultTapToAddCardAddedInteractor;
import com.stripe.android.common.taptoadd.ui.DefaultTapToAddCollectingInteractor;
import com.stripe.android.common.taptoadd.ui.DefaultTapToAddConfirmationInteractor;
import com.stripe.android.common.taptoadd.ui.DefaultTapToAddDelayInteractor;
import com.stripe.android.common.taptoadd.ui.TapToAddNavigator;
import com.stripe.android.common.taptoadd.ui.r;
import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.utils.DurationProvider;
import com.stripe.android.link.RealLinkConfigurationCoordinator;
import com.stripe.android.link.account.DefaultLinkAccountManager;
import com.stripe.android.link.account.DefaultLinkAuth;
import com.stripe.android.link.analytics.DefaultLinkEventsReporter;
import com.stripe.android.link.analytics.LinkEventsReporter;
import com.stripe.android.link.attestation.DefaultLinkAttestationCheck;
import com.stripe.android.link.repositories.LinkApiRepository;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.networking.RequestSurface;
import com.stripe.android.networking.StripeApiRepository;
import com.stripe.android.networking.h0_2;
import com.stripe.android.o;
import com.stripe.android.paymentelement.confirmation.ConfirmationHandler;
import com.stripe.android.paymentelement.confirmation.DefaultConfirmationHandler;
import com.stripe.android.paymentelement.confirmation.attestation.AttestationConfirmationDefinition;
import com.stripe.android.paymentelement.confirmation.intent.CheckoutSessionConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.ConfirmationTokenConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.DefaultIntentConfirmationInterceptorFactory;
import com.stripe.android.paymentelement.confirmation.intent.DeferredIntentConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.SharedPaymentTokenConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.d0_2;
import com.stripe.android.paymentelement.confirmation.intent.e0_2;
import com.stripe.android.paymentelement.confirmation.intent.f0_2;
import com.stripe.android.paymentelement.confirmation.intent.g0_2;
import com.stripe.android.paymentelement.confirmation.intent.k0_2;
import com.stripe.android.paymentelement.confirmation.intent.m0_2;
import com.stripe.android.paymentelement.confirmation.intent.n0_2;
import com.stripe.android.paymentelement.confirmation.intent.o0_2;
import com.stripe.android.paymentelement.confirmation.intent.t;
import com.stripe.android.paymentsheet.DefaultPrefsRepository;
import com.stripe.android.paymentsheet.analytics.DefaultEventReporter;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.repositories.CheckoutSessionRepository;
import com.stripe.stripeterminal.external.models.TapToPayUxConfiguration;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import java.util.Locale;
import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Only factory() is reachable from outside; every other nested class is private and reached
 * through the factory objects it returns.
 */
public final class b {
  /**
   * Each call returns a new stateless factory; no graph exists until that factory's a() is called,
   * so calling this repeatedly costs nothing.
   */
  public static q1_2.a_2 factory() {
    return new a_2();
  }

  /**
   * Holds no state, so one instance can build any number of independent graphs.
   */
  private static final class a_2 implements q1_2.a_2 {
    @Override
    public q1_2 a(
        com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadata, TapToAddMode mode,
        EventReporter.Mode eventReporterMode, String clientSecret, Set<String> productUsage,
        Application application, SavedStateHandle savedStateHandle, Integer minimumDelay) {
      // Seven of the eight inputs are required here, and a null fails at once instead of deep
      // inside a provider later. minimumDelay is left unchecked on purpose, so it may be null; it
      // is wrapped with createNullable further down for that reason.
      Preconditions.checkNotNull(paymentMethodMetadata);
      Preconditions.checkNotNull(mode);
      Preconditions.checkNotNull(eventReporterMode);
      Preconditions.checkNotNull(clientSecret);
      Preconditions.checkNotNull(productUsage);
      Preconditions.checkNotNull(application);
      Preconditions.checkNotNull(savedStateHandle);
      // Every call creates fresh module objects and a fresh h, so two calls give two separate
      // graphs whose DoubleCheck singletons (scope, navigator, confirmation handler and so on) are
      // not shared.
      return new h(new bl.f(), new ol.a_2(), new ol.d(), new d0_2(), new ol.g(), new mn.p(),
          new com.stripe.android.networking.g(), new h1_2(), paymentMethodMetadata, mode, eventReporterMode,
          clientSecret, productUsage, application, savedStateHandle, minimumDelay);
    }
  }

  /**
   * The provider fields are package-visible rather than private because the nested subcomponents
   * g, e and c_2 read them directly through their component reference to reuse the root's
   * bindings.
   */
  private static final class h implements q1_2 {
    /**
     * Many of these fields are assigned inside the argument lists of other calls in the initialize
     * methods, so a field can be set earlier than a quick scan of its own assignment line
     * suggests.
     */
    Provider<TapToPayUxConfiguration> tapToPayUxConfigurationProvider;
    Provider<DefaultPrefsRepository.b> prefsRepositoryFactoryProvider;
    Provider<com.stripe.android.core.utils.i> userFacingLoggerProvider;
    Provider<com.stripe.android.paymentelement.confirmation.h> confirmationPersistenceProvider;
    Provider<p0_2> tapToAddCollectionHandlerProvider;
    Provider<DefaultConfirmationHandler.c_2> confirmationHandlerFactoryProvider;
    Provider<EventReporter.Mode> eventReporterModeProvider;
    Provider<ConfirmationHandler> confirmationHandlerProvider;
    Provider<com.stripe.android.core.networking.k> requestExecutorProvider;
    Provider<Integer> minimumDelayProvider;
    Provider<DurationProvider> durationProviderProvider;
    Provider<DefaultTapToAddConfirmationInteractor.a_2> confirmationInteractorFactoryProvider;
    Provider<wm.b> analyticsCallbackProvider;
    Provider<DefaultTapToAddCardAddedInteractor.a_2> cardAddedInteractorFactoryProvider;
    Provider<DefaultEventReporter> eventReporterProvider;
    Provider<com.stripe.android.common.taptoadd.ui.a0_2> interactorFactoryProvider;
    Provider<TapToAddMode> tapToAddModeProvider;
    Provider<DefaultTapToAddCollectingInteractor.a_2> collectingInteractorFactoryProvider;
    Provider<jl.f> linkStateProvider;
    Provider<r> screenFactoryProvider;
    Provider<jm.f.a_2> linkComponentFactoryProvider;
    Provider<com.stripe.android.uicore.image.v_2> imageLoaderProvider;
    Provider<RealLinkConfigurationCoordinator> linkConfigurationCoordinatorProvider;
    Provider<com.stripe.android.link.account.f> linkAccountHolderProvider;
    Provider<jl.k> linkSavedStateProvider;
    Provider<com.stripe.android.repository.a_2> apiServiceProvider;
    Provider<jl.i> linkHandlerProvider;
    Provider<Locale> localeProvider;
    Provider<CoroutineContext> uiContextProvider;
    Provider<LinkApiRepository> linkApiRepositoryProvider;
    Provider<TapToAddNavigator> navigatorProvider;
    Provider<com.stripe.android.link.repositories.b> linkRepositoryProvider;
    Provider<DefaultTapToAddDelayInteractor.a_2> delayInteractorFactoryProvider;
    Provider<DefaultLinkEventsReporter> defaultLinkEventsReporterProvider;
    Provider<jl.c_2.b> linkInlineFactoryProvider;
    Provider<LinkEventsReporter> linkEventsReporterProvider;
    Provider<com.stripe.android.paymentsheet.b> intentCreationCallbackProvider;
    Provider<wm.e> confirmationTokenCallbackProvider;
    Provider<wm.h> sharedPaymentTokenCallbackProvider;
    Provider<t> intentCallbacksProvider;
    /**
     * Raw factory kept beside the provider that wraps it; it is only read while the graph is being
     * wired.
     */
    com.stripe.android.paymentelement.confirmation.intent.l0_2 intentFirstInterceptorFactory;
    Provider<k0_2.a_2> intentFirstInterceptorFactoryProvider;
    Provider<Boolean> allowsManualConfirmationProvider;
    com.stripe.android.paymentelement.confirmation.intent.w_2 deferredInterceptorFactory;
    Provider<DeferredIntentConfirmationInterceptor.a_2> deferredInterceptorFactoryProvider;
    com.stripe.android.paymentelement.confirmation.intent.d confirmationTokenInterceptorFactory;
    Provider<CoroutineScope> coroutineScopeProvider;
    Provider<ConfirmationTokenConfirmationInterceptor.b> confirmationTokenInterceptorFactoryProvider;
    Provider<SavedStateHandle> savedStateHandleProvider;
    n0_2 sharedPaymentTokenInterceptorFactory;
    Provider<com.stripe.android.common.taptoadd.ui.p> tapToAddStateHolderProvider;
    Provider<SharedPaymentTokenConfirmationInterceptor.a_2> sharedPaymentTokenInterceptorFactoryProvider;
    Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> paymentMethodMetadataProvider;
    Provider<String> applicationIdProvider;
    Provider<k> tapToAddSupportProvider;
    Provider<String> baseUrlProvider;
    Provider<ll.d> loggerProvider;
    Provider<com.stripe.android.paymentsheet.repositories.i> checkoutSessionConfigProvider;
    Provider<CoroutineContext> ioContextProvider;
    Provider<com.stripe.android.core.networking.t0_2> networkClientProvider;
    Provider<DefaultAnalyticsRequestExecutor> analyticsRequestExecutorProvider;
    Provider<CheckoutSessionRepository> checkoutSessionRepositoryProvider;
    Provider<Application> applicationProvider;
    com.stripe.android.paymentelement.confirmation.intent.a_2 checkoutSessionInterceptorFactory;
    Provider<Context> contextProvider;
    Provider<CheckoutSessionConfirmationInterceptor.a_2> checkoutSessionInterceptorFactoryProvider;
    Provider<o> paymentConfigurationProvider;
    Provider<DefaultIntentConfirmationInterceptorFactory> intentConfirmationInterceptorFactoryProvider;
    Provider<Function0<String>> publishableKeyProvider;
    com.stripe.android.payments.paymentlauncher.o paymentLauncherFactory;
    Provider<Set<String>> productUsageProvider;
    Provider<com.stripe.android.payments.paymentlauncher.m> paymentLauncherFactoryProvider;
    Provider<PaymentAnalyticsRequestFactory> paymentAnalyticsRequestFactoryProvider;
    Provider<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> intentConfirmationDefinitionProvider;
    Provider<com.stripe.android.payments.core.analytics.c_2> errorReporterProvider;
    Provider<com.stripe.android.link.account.d> linkAccountStoreProvider;
    Provider<Function0<String>> stripeAccountIdProvider;
    Provider<jm.c_2.a_2> linkAnalyticsComponentFactoryProvider;
    Provider<com.stripe.android.core.networking.o.c_2> apiRequestOptionsProvider;
    Provider<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> linkInlineConfirmationDefinitionProvider;
    Provider<String> clientSecretProvider;
    Provider<com.stripe.attestation.b> attestationManagerProvider;
    Provider<wm.d> callbackRetrieverProvider;
    Provider<vk.b> attestationAnalyticsProvider;
    Provider<com.stripe.android.common.taptoadd.e> terminalConnectionProvider;
    Provider<com.stripe.android.paymentelement.confirmation.l> confirmationLauncherProvider;
    Provider<v_2> terminalSetupProvider;
    Provider<AttestationConfirmationDefinition> attestationConfirmationDefinitionProvider;
    Provider<r0_2> terminalManagerProvider;
    Provider<zm.a_2> externalConfirmationDefinitionProvider;
    Provider<RequestSurface> requestSurfaceProvider;
    Provider<Set<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>>> confirmationDefinitionsProvider;
    Provider<StripeApiRepository> stripeRepositoryProvider;
    Provider<com.stripe.android.paymentelement.confirmation.g> confirmationRegistryProvider;
    /**
     * Passed out through getSelfRef so the anonymous providers and subcomponent factories hold a
     * reference to this root.
     */
    private final h selfRef = this;
    /**
     * Kept past construction because defaultTapToAddImageRepository reads it every time it is
     * called, long after the initialize steps finish.
     */
    private final ol.d dependencyModule;

    h(bl.f appInfoModule, ol.a_2 coreModule, ol.d dependencyModule, d0_2 interceptorModule,
        ol.g networkClientModule, mn.p paymentConfigurationModule,
        com.stripe.android.networking.g requestSurfaceModule, h1_2 tapToAddModule,
        com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadata, TapToAddMode mode,
        EventReporter.Mode eventReporterMode, String clientSecret, Set<String> productUsage,
        Application application, SavedStateHandle savedStateHandle, Integer minimumDelay) {
      // Stored before the initialize steps so the field is in place whenever later code needs it.
      this.dependencyModule = dependencyModule;
      // The four steps run in sequence because later ones read fields earlier ones set. For
      // example, initialize3 wraps deferredInterceptorFactory from initialize2, and initialize4
      // reads confirmationDefinitionsProvider from initialize3. Reordering them would pass null
      // fields into the factories.
      initialize(appInfoModule, coreModule, dependencyModule, interceptorModule, networkClientModule,
          paymentConfigurationModule, requestSurfaceModule, tapToAddModule, paymentMethodMetadata, mode,
          eventReporterMode, clientSecret, productUsage, application, savedStateHandle, minimumDelay);
      initialize2(appInfoModule, coreModule, dependencyModule, interceptorModule, networkClientModule,
          paymentConfigurationModule, requestSurfaceModule, tapToAddModule, paymentMethodMetadata, mode,
          eventReporterMode, clientSecret, productUsage, application, savedStateHandle, minimumDelay);
      initialize3(appInfoModule, coreModule, dependencyModule, interceptorModule, networkClientModule,
          paymentConfigurationModule, requestSurfaceModule, tapToAddModule, paymentMethodMetadata, mode,
          eventReporterMode, clientSecret, productUsage, application, savedStateHandle, minimumDelay);
      initialize4(appInfoModule, coreModule, dependencyModule, interceptorModule, networkClientModule,
          paymentConfigurationModule, requestSurfaceModule, tapToAddModule, paymentMethodMetadata, mode,
          eventReporterMode, clientSecret, productUsage, application, savedStateHandle, minimumDelay);
    }

    /**
     * Static accessor used by the anonymous Provider classes to reach the enclosing component's
     * self reference when they build d or b_2.
     */
    static h getSelfRef(h component) {
      return component.selfRef;
    }

    /**
     * Wires the base layer: the shared scope and state holder, logging, payment configuration and
     * publishable key, analytics, error reporting, the terminal pieces and the Stripe API
     * repository.
     */
    private void initialize(bl.f appInfoModule, ol.a_2 coreModule, ol.d dependencyModule,
        d0_2 interceptorModule, ol.g networkClientModule, mn.p paymentConfigurationModule,
        com.stripe.android.networking.g requestSurfaceModule, h1_2 tapToAddModule,
        com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadata, TapToAddMode mode,
        EventReporter.Mode eventReporterMode, String clientSecret, Set<String> productUsage,
        Application application, SavedStateHandle savedStateHandle, Integer minimumDelay) {
      // Cached so that a(), the navigator, the confirmation handler and every image repository all
      // share one CoroutineScope for the life of this component.
      this.coroutineScopeProvider = DoubleCheck.provider(x1_2.a());
      // Also assigns savedStateHandleProvider inside the argument list. Link saved state, the Link
      // handler and the confirmation handler in later steps depend on that field already being set
      // here.
      this.tapToAddStateHolderProvider = DoubleCheck.provider(com.stripe.android.common.taptoadd.ui.q.a(
          savedStateHandleProvider = InstanceFactory.create(savedStateHandle)));
      // Plain instance wrapper; the metadata object passed in is handed out as is on every get().
      this.paymentMethodMetadataProvider = InstanceFactory.create(paymentMethodMetadata);
      this.tapToAddSupportProvider = l.a((Provider) n.a(), (Provider) com.stripe.android.common.taptoadd.h.a(),
          (Provider) j.a());
      // The logger built here is reused by the analytics executor, the network client, the
      // terminal manager and the Link factories.
      this.loggerProvider = ol.c_2.a(coreModule, v1_2.a());
      // One ol.f provider is stored both in ioContextProvider and in a local typed as ol.f, so the
      // next call can take it with its concrete type.
      ol.f ioContextFactory = (ol.f) (ioContextProvider = ol.f.a(dependencyModule));
      this.analyticsRequestExecutorProvider = com.stripe.android.core.networking.s.a(loggerProvider, ioContextFactory);
      // Assigns four fields in one chain: the application is wrapped, turned into a context, then
      // into a payment configuration, and finally into the publishable key provider.
      this.publishableKeyProvider = mn.r.a(paymentConfigurationModule,
          paymentConfigurationProvider = mn.q.a(paymentConfigurationModule,
              contextProvider = z1_2.a(applicationProvider = InstanceFactory.create(application))));
      // Wrapped once and reused by the request factory, Stripe repository, payment launcher,
      // attestation and external definitions.
      Factory productUsageFactory = (Factory) (productUsageProvider = InstanceFactory.create(productUsage));
      com.stripe.android.networking.f analyticsRequestFactoryFactory = (com.stripe.android.networking.f) (paymentAnalyticsRequestFactoryProvider = com.stripe.android.networking.f.a(
          contextProvider, publishableKeyProvider, productUsageFactory));
      // The error reporter combines the analytics executor and analytics request factory built
      // just above, so it must follow them.
      this.errorReporterProvider = ln.g.a((Provider) analyticsRequestExecutorProvider,
          (Provider) analyticsRequestFactoryFactory);
      // The account id comes from the same payment configuration provider as the publishable key,
      // and both feed the API request options next.
      mn.s stripeAccountIdFactory = (mn.s) (stripeAccountIdProvider = mn.s.a(paymentConfigurationModule,
          paymentConfigurationProvider));
      this.apiRequestOptionsProvider = com.stripe.android.core.networking.p.a(publishableKeyProvider,
          stripeAccountIdFactory);
      // This is also where clientSecretProvider is assigned. The three callback providers and the
      // analytics callback in initialize2 read it, so it must exist before that step.
      t0_2 callbackRetrieverFactory = (t0_2) (callbackRetrieverProvider = t0_2.a(
          clientSecretProvider = InstanceFactory.create(clientSecret)));
      this.terminalConnectionProvider = com.stripe.android.common.taptoadd.f.a((Provider) errorReporterProvider,
          apiRequestOptionsProvider, callbackRetrieverFactory);
      // Terminal setup reads only the context and payment configuration.
      this.terminalSetupProvider = w_2.a(contextProvider, paymentConfigurationProvider);
      // The terminal manager is built from the support check, error reporter, logger, io context,
      // and the terminal connection and setup made just above. It is not wrapped in DoubleCheck
      // here, so each get() yields a new manager.
      this.terminalManagerProvider = u0_2.a((Provider) tapToAddSupportProvider, v0_2.a(),
          (Provider) errorReporterProvider, loggerProvider, contextProvider, paymentConfigurationProvider,
          ioContextProvider, (Provider) terminalConnectionProvider, (Provider) terminalSetupProvider);
      com.stripe.android.networking.h requestSurfaceFactory = (com.stripe.android.networking.h) (requestSurfaceProvider = com.stripe.android.networking.h.a(
          requestSurfaceModule));
      // The Stripe API repository is passed as a raw Provider into the collection handler,
      // interceptors, checkout session factory and Link repository in later steps.
      this.stripeRepositoryProvider = h0_2.a(contextProvider, publishableKeyProvider, requestSurfaceFactory,
          ioContextProvider, productUsageProvider, paymentAnalyticsRequestFactoryProvider,
          (Provider) analyticsRequestExecutorProvider, loggerProvider);
      // Cached so the collection handler sees the same tap-to-pay UX configuration on every get().
      this.tapToPayUxConfigurationProvider = DoubleCheck.provider(a2_2.a());
    }

    /**
     * Wires the collection handler, event reporting, the Link state and handler, the navigator
     * placeholder, and the intent callbacks and first interceptor factories.
     */
    private void initialize2(bl.f appInfoModule, ol.a_2 coreModule, ol.d dependencyModule,
        d0_2 interceptorModule, ol.g networkClientModule, mn.p paymentConfigurationModule,
        com.stripe.android.networking.g requestSurfaceModule, h1_2 tapToAddModule,
        com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadata, TapToAddMode mode,
        EventReporter.Mode eventReporterMode, String clientSecret, Set<String> productUsage,
        Application application, SavedStateHandle savedStateHandle, Integer minimumDelay) {
      // The user-facing logger depends only on the context and is shared by the collection
      // handler, event reporter and confirmation-token interceptor.
      this.userFacingLoggerProvider = com.stripe.android.core.utils.j.a(contextProvider);
      // The collection handler draws on the terminal manager, Stripe repository, payment
      // configuration, UX configuration and terminal connection, all built in initialize, so it
      // cannot move ahead of that step.
      this.tapToAddCollectionHandlerProvider = i1_2.a(tapToAddModule, (Provider) tapToAddSupportProvider,
          terminalManagerProvider, (Provider) stripeRepositoryProvider, paymentConfigurationProvider, v0_2.a(),
          tapToPayUxConfigurationProvider, (Provider) userFacingLoggerProvider, (Provider) errorReporterProvider,
          (Provider) terminalConnectionProvider);
      this.eventReporterModeProvider = InstanceFactory.create(eventReporterMode);
      this.requestExecutorProvider = mn.k0_2.a(contextProvider, ioContextProvider, loggerProvider);
      // Cached so the event reporter, attestation analytics and Link events reporter share one
      // DurationProvider and its stored timings.
      this.durationProviderProvider = DoubleCheck.provider(u1_2.a());
      // Keyed on the client secret, so the same secret drives both the analytics callback and the
      // intent callbacks.
      y1_2 analyticsCallbackFactory = (y1_2) (analyticsCallbackProvider = y1_2.a(clientSecretProvider));
      // The event reporter combines the mode, two request executors, the request factory, the
      // duration provider, the analytics callback and the metadata. It is read by the collecting,
      // confirmation and card-added interactors.
      this.eventReporterProvider = com.stripe.android.paymentsheet.analytics.a_2.a(contextProvider,
          eventReporterModeProvider, (Provider) analyticsRequestExecutorProvider, requestExecutorProvider,
          paymentAnalyticsRequestFactoryProvider, durationProviderProvider, analyticsCallbackFactory,
          ioContextProvider, (Provider) userFacingLoggerProvider, paymentMethodMetadataProvider);
      this.tapToAddModeProvider = InstanceFactory.create(mode);
      this.linkStateProvider = jl.g.a(paymentMethodMetadataProvider);
      // Cached coordinator. The anonymous provider passed to it builds a new d on every get(), and
      // each d is bound to this root, so every Link subcomponent it creates reuses the root's
      // shared providers.
      this.linkConfigurationCoordinatorProvider = DoubleCheck.provider(com.stripe.android.link.q0_2.a(
          linkComponentFactoryProvider = new Provider<jm.f.a_2>() {
            @Override
            public jm.f.a_2 get() {
              return new d(h.getSelfRef(h.this));
            }
          }));
      // Cached so the Link handler reads and writes one saved-state object backed by the shared
      // SavedStateHandle.
      this.linkSavedStateProvider = DoubleCheck.provider(g1_2.a(savedStateHandleProvider));
      // Combines Link state, the coordinator, the handle and the saved state. The card-added
      // interactor reads it in initialize4.
      this.linkHandlerProvider = jl.j.a((Provider) linkStateProvider, (Provider) linkConfigurationCoordinatorProvider,
          savedStateHandleProvider, (Provider) linkSavedStateProvider);
      this.uiContextProvider = ol.e.a(dependencyModule);
      // The navigator depends on interactors that need it too, so it is bound later through a delegate.
      DelegateFactory navigatorDelegate = (DelegateFactory) (navigatorProvider = new DelegateFactory<>());
      // Receives the navigator delegate while it is still empty. Calling get() on it before
      // setDelegate runs in initialize4 would throw, so nothing here may call get() on this
      // provider during wiring.
      this.delayInteractorFactoryProvider = com.stripe.android.common.taptoadd.ui.o.a(uiContextProvider,
          navigatorDelegate);
      this.linkInlineFactoryProvider = jl.d.a(paymentMethodMetadataProvider, savedStateHandleProvider);
      // Each of the three callback providers is keyed on the client secret through the interceptor
      // module, then combined with the error reporter and request options below.
      this.intentCreationCallbackProvider = e0_2.a(interceptorModule, clientSecretProvider);
      this.confirmationTokenCallbackProvider = f0_2.a(interceptorModule, clientSecretProvider);
      com.stripe.android.paymentelement.confirmation.intent.h0_2 sharedPaymentTokenCallbackFactory = (com.stripe.android.paymentelement.confirmation.intent.h0_2) (sharedPaymentTokenCallbackProvider = com.stripe.android.paymentelement.confirmation.intent.h0_2.a(
          interceptorModule, clientSecretProvider));
      this.intentCallbacksProvider = com.stripe.android.paymentelement.confirmation.intent.u.a(
          intentCreationCallbackProvider, confirmationTokenCallbackProvider, sharedPaymentTokenCallbackFactory,
          (Provider) errorReporterProvider, apiRequestOptionsProvider);
      // Assigns both the raw factory field and its provider wrapper in one statement.
      this.intentFirstInterceptorFactoryProvider = m0_2.b(
          intentFirstInterceptorFactory = com.stripe.android.paymentelement.confirmation.intent.l0_2.a(
              apiRequestOptionsProvider));
      // Cached so every interceptor built from the deferred factory sees the same
      // manual-confirmation flag.
      this.allowsManualConfirmationProvider = DoubleCheck.provider(s1_2.a());
      // Only the raw factory is made here; it is wrapped into a provider at the start of
      // initialize3.
      this.deferredInterceptorFactory = com.stripe.android.paymentelement.confirmation.intent.w_2.a(
          (Provider) stripeRepositoryProvider, apiRequestOptionsProvider, (Provider) allowsManualConfirmationProvider);
    }

    /**
     * Wires the remaining interceptor factories, checkout session support, the payment launcher,
     * and the four confirmation definitions with their shared launcher.
     */
    private void initialize3(bl.f appInfoModule, ol.a_2 coreModule, ol.d dependencyModule,
        d0_2 interceptorModule, ol.g networkClientModule, mn.p paymentConfigurationModule,
        com.stripe.android.networking.g requestSurfaceModule, h1_2 tapToAddModule,
        com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadata, TapToAddMode mode,
        EventReporter.Mode eventReporterMode, String clientSecret, Set<String> productUsage,
        Application application, SavedStateHandle savedStateHandle, Integer minimumDelay) {
      // Wraps the raw deferred factory set at the end of initialize2, which is one reason
      // initialize2 must come first.
      this.deferredInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.x_2.b(
          deferredInterceptorFactory);
      this.confirmationTokenInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.e.b(
          confirmationTokenInterceptorFactory = com.stripe.android.paymentelement.confirmation.intent.d.a(
              contextProvider, (Provider) stripeRepositoryProvider, apiRequestOptionsProvider,
              (Provider) userFacingLoggerProvider));
      this.sharedPaymentTokenInterceptorFactoryProvider = o0_2.b(
          sharedPaymentTokenInterceptorFactory = n0_2.a((Provider) errorReporterProvider,
              (Provider) stripeRepositoryProvider, apiRequestOptionsProvider));
      // The application id comes from the application provider and, together with the base URL,
      // forms the checkout session configuration.
      this.applicationIdProvider = bl.b.a(applicationProvider);
      bl.g baseUrlFactory = (bl.g) (baseUrlProvider = bl.g.a(appInfoModule));
      this.checkoutSessionConfigProvider = bl.e.a(applicationIdProvider, baseUrlFactory);
      // The network client is assigned both to a field and to a local typed as ol.h, which the
      // checkout session repository takes next.
      ol.h networkClientFactory = (ol.h) (networkClientProvider = ol.h.a(networkClientModule, loggerProvider,
          ioContextProvider));
      com.stripe.android.paymentsheet.repositories.a_2 checkoutSessionRepositoryFactory = (com.stripe.android.paymentsheet.repositories.a_2) (checkoutSessionRepositoryProvider = com.stripe.android.paymentsheet.repositories.a_2.a(
          checkoutSessionConfigProvider, networkClientFactory, (Provider) analyticsRequestExecutorProvider,
          paymentAnalyticsRequestFactoryProvider, publishableKeyProvider, stripeAccountIdProvider));
      // The checkout session interceptor needs the checkout session repository built just above,
      // as well as the Stripe repository and request options.
      this.checkoutSessionInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.b.b(
          checkoutSessionInterceptorFactory = com.stripe.android.paymentelement.confirmation.intent.a_2.a(
              contextProvider, (Provider) stripeRepositoryProvider, checkoutSessionRepositoryFactory,
              apiRequestOptionsProvider));
      // Combines the intent callbacks with all five interceptor factories; it must follow every
      // one of them, which spans initialize2 and initialize3.
      this.intentConfirmationInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.p.a(
          intentCallbacksProvider, intentFirstInterceptorFactoryProvider, deferredInterceptorFactoryProvider,
          confirmationTokenInterceptorFactoryProvider, sharedPaymentTokenInterceptorFactoryProvider,
          (Provider) checkoutSessionInterceptorFactoryProvider);
      // The payment launcher factory is built from v1_2 and the product usage set, then wrapped in
      // the provider form.
      this.paymentLauncherFactoryProvider = com.stripe.android.payments.paymentlauncher.n.b(
          paymentLauncherFactory = com.stripe.android.payments.paymentlauncher.o.a(v1_2.a(), productUsageProvider));
      // The intent confirmation definition ties the interceptor factory to the payment launcher
      // and payment configuration, and is the first entry of the definition set.
      this.intentConfirmationDefinitionProvider = g0_2.a(interceptorModule,
          (Provider) intentConfirmationInterceptorFactoryProvider, (Provider) paymentLauncherFactoryProvider,
          paymentConfigurationProvider);
      // Cached store, so all Link confirmations in this component share one account store.
      this.linkAccountStoreProvider = DoubleCheck.provider(com.stripe.android.link.account.e.a(contextProvider));
      // Builds a new b_2 on each get(), so every Link analytics subcomponent is created fresh but
      // still reads the root's Link events reporter.
      this.linkAnalyticsComponentFactoryProvider = new Provider<jm.c_2.a_2>() {
        @Override
        public jm.c_2.a_2 get() {
          return new b_2(h.getSelfRef(h.this));
        }
      };
      // The Link inline definition uses the cached account store, the cached configuration
      // coordinator and the analytics subcomponent factory above.
      this.linkInlineConfirmationDefinitionProvider = com.stripe.android.paymentelement.confirmation.linkinline.b.a(
          (Provider) linkAccountStoreProvider, (Provider) linkConfigurationCoordinatorProvider,
          (Provider) linkAnalyticsComponentFactoryProvider);
      this.attestationManagerProvider = jm.f0_2.a(applicationProvider);
      this.attestationAnalyticsProvider = vk.d.a((Provider) analyticsRequestExecutorProvider,
          (Provider) paymentAnalyticsRequestFactoryProvider, durationProviderProvider);
      // One launcher provider is shared by both the attestation and the external confirmation
      // definitions.
      this.confirmationLauncherProvider = com.stripe.android.paymentelement.confirmation.m.a(en.c_2.a());
      // The attestation definition draws on the attestation manager, io context, attestation
      // analytics, publishable key, product usage and application id, all assigned earlier in this
      // step or in initialize.
      this.attestationConfirmationDefinitionProvider = com.stripe.android.paymentelement.confirmation.attestation.a_2.a(
          (Provider) errorReporterProvider, attestationManagerProvider,
          com.stripe.android.paymentelement.confirmation.attestation.c_2.a(), ioContextProvider,
          attestationAnalyticsProvider, publishableKeyProvider, productUsageProvider, applicationIdProvider,
          (Provider) confirmationLauncherProvider);
      this.externalConfirmationDefinitionProvider = zm.b.a((Provider) errorReporterProvider, yk.e.a(),
          publishableKeyProvider, productUsageProvider, (Provider) confirmationLauncherProvider);
      // Must come after the four definition providers are assigned, because the set builder reads
      // those fields directly, and any field still unset would be added as null.
      this.confirmationDefinitionsProvider = confirmationDefinitionSet(appInfoModule, coreModule, dependencyModule,
          interceptorModule, networkClientModule, paymentConfigurationModule, requestSurfaceModule, tapToAddModule,
          paymentMethodMetadata, mode, eventReporterMode, clientSecret, productUsage, application, savedStateHandle,
          minimumDelay);
    }

    /**
     * Wires confirmation handling, the interactors and screen factory, closes the navigator cycle,
     * and builds the Link repository and events reporter that the Link subcomponents read.
     */
    private void initialize4(bl.f appInfoModule, ol.a_2 coreModule, ol.d dependencyModule,
        d0_2 interceptorModule, ol.g networkClientModule, mn.p paymentConfigurationModule,
        com.stripe.android.networking.g requestSurfaceModule, h1_2 tapToAddModule,
        com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadata, TapToAddMode mode,
        EventReporter.Mode eventReporterMode, String clientSecret, Set<String> productUsage,
        Application application, SavedStateHandle savedStateHandle, Integer minimumDelay) {
      // The registry reads the four-definition set from initialize3.
      this.confirmationRegistryProvider = en.b.a(confirmationDefinitionsProvider);
      // The prefs repository factory feeds confirmation persistence; both fields are assigned in
      // this one statement.
      com.stripe.android.paymentelement.confirmation.i confirmationPersistenceFactory = (com.stripe.android.paymentelement.confirmation.i) (confirmationPersistenceProvider = com.stripe.android.paymentelement.confirmation.i.a(
          prefsRepositoryFactoryProvider = com.stripe.android.paymentsheet.t.a(contextProvider, ioContextProvider)));
      // Cached, so the confirmation interactor and every activity helper built in g share one
      // confirmation handler and its saved state.
      this.confirmationHandlerProvider = DoubleCheck.provider(t1_2.a(
          confirmationHandlerFactoryProvider = com.stripe.android.paymentelement.confirmation.j.a(
              confirmationRegistryProvider, savedStateHandleProvider, (Provider) errorReporterProvider,
              ioContextProvider, loggerProvider, (Provider) confirmationPersistenceFactory),
          coroutineScopeProvider));
      // createNullable is needed here because minimumDelay is the one unchecked input;
      // InstanceFactory.create would reject a null.
      Factory minimumDelayFactory = (Factory) (minimumDelayProvider = InstanceFactory.createNullable(minimumDelay));
      // Receives navigatorProvider, which is still the unset delegate at this point. This works
      // only because nothing calls get() on it until the delegate is set below.
      com.stripe.android.common.taptoadd.ui.m confirmationInteractorFactory = (com.stripe.android.common.taptoadd.ui.m) (confirmationInteractorFactoryProvider = com.stripe.android.common.taptoadd.ui.m.a(
          uiContextProvider, paymentMethodMetadataProvider, (Provider) linkInlineFactoryProvider,
          confirmationHandlerProvider, (Provider) eventReporterProvider, minimumDelayFactory, navigatorProvider));
      // The card-added interactor factory combines mode, the Link handler, the event reporter, the
      // delay and confirmation interactor factories, the navigator and the shared state holder.
      com.stripe.android.common.taptoadd.ui.e cardAddedInteractorFactory = (com.stripe.android.common.taptoadd.ui.e) (cardAddedInteractorFactoryProvider = com.stripe.android.common.taptoadd.ui.e.a(
          tapToAddModeProvider, (Provider) linkHandlerProvider, (Provider) eventReporterProvider,
          (Provider) delayInteractorFactoryProvider, (Provider) confirmationInteractorFactory, navigatorProvider,
          (Provider) tapToAddStateHolderProvider, uiContextProvider));
      // The interactor factory takes the mode and Link state, and picks between the card-added and
      // confirmation interactor factories passed in.
      com.stripe.android.common.taptoadd.ui.b0_2 interactorFactory = (com.stripe.android.common.taptoadd.ui.b0_2) (interactorFactoryProvider = com.stripe.android.common.taptoadd.ui.b0_2.a(
          tapToAddModeProvider, (Provider) linkStateProvider, (Provider) cardAddedInteractorFactory,
          (Provider) confirmationInteractorFactoryProvider));
      // The collecting interactor factory takes the collection handler, the interactor factory
      // just built, the shared state holder, and both UI and io contexts.
      com.stripe.android.common.taptoadd.ui.j collectingInteractorFactory = (com.stripe.android.common.taptoadd.ui.j) (collectingInteractorFactoryProvider = com.stripe.android.common.taptoadd.ui.j.a(
          paymentMethodMetadataProvider, tapToAddCollectionHandlerProvider, (Provider) eventReporterProvider,
          (Provider) tapToAddStateHolderProvider, interactorFactory, (Provider) linkStateProvider, navigatorProvider,
          uiContextProvider, ioContextProvider, v1_2.a()));
      // The screen factory combines the state holder with the collecting, confirmation and
      // card-added interactor factories. The navigator takes it, which closes the dependency loop.
      com.stripe.android.common.taptoadd.ui.s screenFactory = (com.stripe.android.common.taptoadd.ui.s) (screenFactoryProvider = com.stripe.android.common.taptoadd.ui.s.a(
          (Provider) tapToAddStateHolderProvider, (Provider) collectingInteractorFactory,
          (Provider) confirmationInteractorFactoryProvider, (Provider) cardAddedInteractorFactoryProvider));
      // Closes the cycle. The navigator is built from the scope, the screen factory and the state
      // holder, and is cached once; after this call every earlier holder of the delegate gets that
      // same navigator. A second setDelegate on the same DelegateFactory throws.
      DelegateFactory.setDelegate(navigatorProvider, DoubleCheck.provider(
          com.stripe.android.common.taptoadd.ui.u1_2.a(coroutineScopeProvider, screenFactory,
              (Provider) tapToAddStateHolderProvider)));
      // Cached image loader shared by every image repository made by
      // defaultTapToAddImageRepository.
      this.imageLoaderProvider = DoubleCheck.provider(w1_2.a(contextProvider));
      // The Link account holder is cached and backed by the shared SavedStateHandle; each Link
      // subcomponent e reads it for its account manager.
      this.linkAccountHolderProvider = DoubleCheck.provider(f1_2.a(savedStateHandleProvider));
      this.apiServiceProvider = DoubleCheck.provider(jm.e.a(loggerProvider, ioContextProvider));
      this.localeProvider = DoubleCheck.provider(ol.b.a(coreModule));
      // Cached Link repository, shared by all e subcomponents for auth and account management. It
      // needs the request surface, keys, Stripe repository, API service, locale and error
      // reporter.
      this.linkRepositoryProvider = DoubleCheck.provider(
          linkApiRepositoryProvider = com.stripe.android.link.repositories.a_2.a(applicationProvider,
              requestSurfaceProvider, publishableKeyProvider, stripeAccountIdProvider,
              (Provider) stripeRepositoryProvider, apiServiceProvider, ioContextProvider, (Provider) localeProvider,
              (Provider) errorReporterProvider));
      // Cached Link events reporter, read by each e subcomponent and by every c_2 analytics
      // helper.
      this.linkEventsReporterProvider = DoubleCheck.provider(
          defaultLinkEventsReporterProvider = com.stripe.android.link.analytics.c_2.a(
              (Provider) analyticsRequestExecutorProvider, paymentAnalyticsRequestFactoryProvider,
              (Provider) errorReporterProvider, ioContextProvider, loggerProvider, durationProviderProvider));
    }

    /**
     * Builds a new p1_2 on each call, handing it this component and the one shared scope.
     */
    @Override
    public p1_2 a() {
      return new p1_2(this, coroutineScopeProvider.get());
    }

    /**
     * Each call returns a new f, and every activity subcomponent it builds shares this root's
     * providers.
     */
    @Override
    public o1_2.a_2 b() {
      return new f(selfRef);
    }

    /**
     * Not cached: each call makes a new repository, but all of them share the component's scope
     * and cached image loader. Its io context is taken from dependencyModule at call time.
     */
    DefaultTapToAddImageRepository defaultTapToAddImageRepository() {
      return new DefaultTapToAddImageRepository(ol.f.c(dependencyModule), coroutineScopeProvider.get(),
          imageLoaderProvider.get());
    }

    SetFactory<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> confirmationDefinitionSet(
        bl.f appInfoModule, ol.a_2 coreModule, ol.d dependencyModule, d0_2 interceptorModule,
        ol.g networkClientModule, mn.p paymentConfigurationModule,
        com.stripe.android.networking.g requestSurfaceModule, h1_2 tapToAddModule,
        com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadata, TapToAddMode mode,
        EventReporter.Mode eventReporterMode, String clientSecret, Set<String> productUsage,
        Application application, SavedStateHandle savedStateHandle, Integer minimumDelay) {
      // Sized for four individual providers and no collection providers, which matches the four
      // addProvider calls below.
      SetFactory.Builder builder = SetFactory.builder(4, 0);
      // SetFactory calls every added provider on each get(), so the registry always sees all four
      // confirmation definitions.
      builder.addProvider(intentConfirmationDefinitionProvider);
      builder.addProvider(linkInlineConfirmationDefinitionProvider);
      builder.addProvider(attestationConfirmationDefinitionProvider);
      builder.addProvider(externalConfirmationDefinitionProvider);
      return builder.build();
    }
  }

  /**
   * Link analytics subcomponent; each instance caches its own helper, built on the root's Link
   * events reporter.
   */
  private static final class c_2 implements jm.c_2 {
    Provider<com.stripe.android.link.analytics.a_2> linkAnalyticsHelperImplProvider;
    Provider<com.stripe.android.link.analytics.d> linkAnalyticsHelperProvider;
    private final c_2 selfRef = this;
    private final h component;

    c_2(h component) {
      this.component = component;
      initialize();
    }

    private void initialize() {
      // Cached per c_2, and since each b_2.a() call creates a new c_2, two such subcomponents hold
      // different helpers.
      this.linkAnalyticsHelperProvider = DoubleCheck.provider(
          linkAnalyticsHelperImplProvider = com.stripe.android.link.analytics.b.a(component.linkEventsReporterProvider));
    }

    /**
     * Returns the cached helper, creating it on the first call.
     */
    @Override
    public com.stripe.android.link.analytics.d a() {
      return linkAnalyticsHelperProvider.get();
    }
  }

  /**
   * Link subcomponent bound to one configuration. Its feature gate, auth, account manager and
   * attestation check are cached per instance, and each new configuration gets a new e from d.
   */
  private static final class e extends jm.f {
    Provider<com.stripe.android.link.r> configurationProvider;
    Provider<im.a_2> featureGateImplProvider;
    Provider<im.d> featureGateProvider;
    Provider<String> applicationIdProvider;
    Provider<DefaultLinkAuth> defaultLinkAuthProvider;
    Provider<com.stripe.android.link.account.h> linkAuthProvider;
    Provider<DefaultLinkAccountManager> defaultLinkAccountManagerProvider;
    Provider<com.stripe.android.link.account.g> linkAccountManagerProvider;
    Provider<DefaultLinkAttestationCheck> defaultLinkAttestationCheckProvider;
    Provider<com.stripe.android.link.attestation.b> linkAttestationCheckProvider;
    com.stripe.android.link.ui.inline.f inlineSignupFactory;
    Provider<jm.g> inlineSignupFactoryProvider;
    private final e selfRef = this;
    private final h component;
    /**
     * Kept so a() can return exactly the configuration this subcomponent was built with.
     */
    private final com.stripe.android.link.r configuration;

    e(h component, com.stripe.android.link.r configuration) {
      this.component = component;
      this.configuration = configuration;
      initialize(configuration);
    }

    private void initialize(com.stripe.android.link.r configuration) {
      // The feature gate is built from this subcomponent's configuration and cached, so auth and
      // the attestation check read the same gate.
      this.featureGateProvider = DoubleCheck.provider(
          featureGateImplProvider = im.b.a(configurationProvider = InstanceFactory.create(configuration)));
      // A separate application id provider for this subcomponent, built from the root's
      // application provider.
      bl.b applicationIdFactory = (bl.b) (applicationIdProvider = bl.b.a(component.applicationProvider));
      // Auth combines the feature gate, the root's Link repository, attestation manager and error
      // reporter, the configuration and the application id.
      this.linkAuthProvider = DoubleCheck.provider(
          defaultLinkAuthProvider = com.stripe.android.link.account.b.a(featureGateProvider,
              component.linkRepositoryProvider, component.attestationManagerProvider,
              (Provider) component.errorReporterProvider, configurationProvider, applicationIdFactory));
      // The account manager uses the root's account holder, Link repository and events reporter
      // together with the cached auth above, so auth must be built first.
      this.linkAccountManagerProvider = DoubleCheck.provider(
          defaultLinkAccountManagerProvider = com.stripe.android.link.account.a_2.a(
              component.linkAccountHolderProvider, configurationProvider, component.linkRepositoryProvider,
              component.linkEventsReporterProvider, (Provider) component.errorReporterProvider, jm.l.a(),
              linkAuthProvider));
      // The attestation check needs the account manager above, so it must follow it.
      this.linkAttestationCheckProvider = DoubleCheck.provider(
          defaultLinkAttestationCheckProvider = com.stripe.android.link.attestation.a_2.a(featureGateProvider,
              component.attestationManagerProvider, (Provider) linkAccountManagerProvider, configurationProvider,
              (Provider) component.errorReporterProvider, component.ioContextProvider));
      // The inline signup factory shares the cached account manager with the attestation check.
      this.inlineSignupFactoryProvider = jm.h.b(
          inlineSignupFactory = com.stripe.android.link.ui.inline.f.a(configurationProvider,
              linkAccountManagerProvider, component.linkEventsReporterProvider, component.loggerProvider));
    }

    /**
     * Returns the configuration held in the field, not a copy from the provider.
     */
    @Override
    public com.stripe.android.link.r a() {
      return configuration;
    }

    /**
     * Gives the inline signup factory from its provider.
     */
    @Override
    public jm.g b() {
      return inlineSignupFactoryProvider.get();
    }

    /**
     * Returns the one cached account manager of this subcomponent.
     */
    @Override
    public com.stripe.android.link.account.g c() {
      return linkAccountManagerProvider.get();
    }

    /**
     * Returns the one cached attestation check of this subcomponent.
     */
    @Override
    public com.stripe.android.link.attestation.b d() {
      return linkAttestationCheckProvider.get();
    }

    /**
     * Returns the cached feature gate shared with auth and the attestation check.
     */
    @Override
    public im.d e() {
      return featureGateProvider.get();
    }
  }

  /**
   * Activity subcomponent; it holds the caller and lifecycle owner for one activity and reads the
   * root's shared providers for injection.
   */
  private static final class g implements o1_2 {
    Provider<ActivityResultCaller> activityResultCallerProvider;
    Provider<LifecycleOwner> lifecycleOwnerProvider;
    Provider<k1_2> activityHelperProvider;
    private final g selfRef = this;
    private final h component;

    g(h component, ActivityResultCaller activityResultCaller, LifecycleOwner lifecycleOwner) {
      this.component = component;
      initialize(activityResultCaller, lifecycleOwner);
    }

    private void initialize(ActivityResultCaller activityResultCaller, LifecycleOwner lifecycleOwner) {
      this.activityResultCallerProvider = InstanceFactory.create(activityResultCaller);
      Factory lifecycleOwnerFactory = (Factory) (lifecycleOwnerProvider = InstanceFactory.create(lifecycleOwner));
      // The activity helper is cached per g and built on the root's shared confirmation handler,
      // so every activity uses the same handler through its own helper.
      this.activityHelperProvider = DoubleCheck.provider(l1_2.a(component.confirmationHandlerProvider,
          activityResultCallerProvider, lifecycleOwnerFactory));
    }

    /**
     * Sets the navigator, the activity helper and a new image repository on the activity. The
     * navigator get() here works only because the root's initialize4 already set the delegate.
     */
    private TapToAddActivity injectTapToAddActivity(TapToAddActivity activity) {
      j0_2.b(activity, component.navigatorProvider.get());
      j0_2.c(activity, activityHelperProvider.get());
      j0_2.a(activity, component.defaultTapToAddImageRepository());
      return activity;
    }

    /**
     * Entry point used to inject an activity; it returns nothing, and the activity is changed in
     * place.
     */
    @Override
    public void a(TapToAddActivity activity) {
      injectTapToAddActivity(activity);
    }
  }

  /**
   * Factory for the Link analytics subcomponent; each a() returns a new c_2 bound to the same
   * root.
   */
  private static final class b_2 implements jm.c_2.a_2 {
    private final h component;

    @Override
    public jm.c_2 a() {
      return new c_2(component);
    }

    private b_2(h component) {
      this.component = component;
    }
  }

  /**
   * Factory for Link subcomponents; each call builds a new e, so nothing cached in one e is shared
   * with another.
   */
  private static final class d implements jm.f.a_2 {
    private final h component;

    @Override
    public jm.f a(com.stripe.android.link.r configuration) {
      // Rejects a null configuration before building e, since InstanceFactory.create inside e
      // would fail anyway.
      Preconditions.checkNotNull(configuration);
      return new e(component, configuration);
    }

    private d(h component) {
      this.component = component;
    }
  }

  /**
   * Factory for activity subcomponents, made fresh by the root's b().
   */
  private static final class f implements o1_2.a_2 {
    private final h component;

    @Override
    public o1_2 a(ActivityResultCaller activityResultCaller, LifecycleOwner lifecycleOwner) {
      // Both arguments are required; a new g is built for each pair, so each activity gets its own
      // cached helper.
      Preconditions.checkNotNull(activityResultCaller);
      Preconditions.checkNotNull(lifecycleOwner);
      return new g(component, activityResultCaller, lifecycleOwner);
    }

    private f(h component) {
      this.component = component;
    }
  }
}
