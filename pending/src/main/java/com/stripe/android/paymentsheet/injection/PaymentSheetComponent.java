/*
 * Builds the object graph behind the payment sheet view model out of Provider objects. The Factory
 * checks the application, saved state handle and arguments for null and creates a
 * PaymentSheetComponentImpl, whose constructor runs five initialize steps that fill its provider
 * fields. Each step reads fields set by earlier steps, so the steps and the assignments inside
 * them form a dependency order. A DelegateFactory closes the one cycle: the view model feeds the
 * metadata the event reporter needs, and the view model needs that reporter. Link child components
 * are built later through builder providers and read the parent's fields only at that point.
 */
package com.stripe.android.paymentsheet.injection;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.common.analytics.experiment.DefaultLogLinkHoldbackExperiment;
import com.stripe.android.common.taptoadd.DefaultTapToAddHelper;
import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.utils.DurationProvider;
import com.stripe.android.link.LinkActivityContract;
import com.stripe.android.link.NativeLinkActivityContract;
import com.stripe.android.link.RealLinkConfigurationCoordinator;
import com.stripe.android.link.WebLinkActivityContract;
import com.stripe.android.link.account.DefaultLinkAccountManager;
import com.stripe.android.link.account.DefaultLinkAuth;
import com.stripe.android.link.analytics.DefaultLinkEventsReporter;
import com.stripe.android.link.analytics.LinkEventsReporter;
import com.stripe.android.link.attestation.DefaultLinkAttestationCheck;
import com.stripe.android.link.repositories.LinkApiRepository;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.networking.RequestSurface;
import com.stripe.android.networking.StripeApiRepository;
import com.stripe.android.paymentelement.confirmation.DefaultConfirmationHandler;
import com.stripe.android.paymentelement.confirmation.attestation.AttestationConfirmationDefinition;
import com.stripe.android.paymentelement.confirmation.intent.CheckoutSessionConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.ConfirmationTokenConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.DefaultIntentConfirmationInterceptorFactory;
import com.stripe.android.paymentelement.confirmation.intent.DeferredIntentConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.SharedPaymentTokenConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.w_2;
import com.stripe.android.paymentsheet.DefaultPrefsRepository;
import com.stripe.android.paymentsheet.LinkHandler;
import com.stripe.android.paymentsheet.PaymentSheetContract;
import com.stripe.android.paymentsheet.PaymentSheetViewModel;
import com.stripe.android.paymentsheet.analytics.DefaultEventReporter;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.h2_2;
import com.stripe.android.paymentsheet.repositories.CheckoutSessionRepository;
import com.stripe.android.paymentsheet.repositories.CustomerApiRepository;
import com.stripe.android.paymentsheet.repositories.DefaultPaymentMethodMessagePromotionsHelper;
import com.stripe.android.paymentsheet.repositories.DefaultSavedPaymentMethodRepository;
import com.stripe.android.paymentsheet.repositories.RealElementsSessionRepository;
import com.stripe.android.paymentsheet.state.CreateCustomerState;
import com.stripe.android.paymentsheet.state.DefaultCreateLinkState;
import com.stripe.android.paymentsheet.state.DefaultPaymentElementLoader;
import com.stripe.android.paymentsheet.state.DefaultRetrieveCustomerEmail;
import com.stripe.android.paymentsheet.state.DefaultTapToAddConnectionStarter;
import com.stripe.android.paymentsheet.state.ElementsSessionLoader;
import com.stripe.android.ui.core.elements.l3_2;
import com.stripe.android.ui.core.elements.m3_2;

import java.util.Locale;
import java.util.Set;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Entry point holding the factory and the component classes; nothing here is created until
 * factory() is called and its a method is invoked.
 */
public final class PaymentSheetComponent {
    /**
     * Returns a new stateless Factory on every call; the component instances it builds share
     * nothing with each other.
     */
    public static t0_2.a_2 factory() {
        return new Factory();
    }

    /**
     * Builds one complete component per call, so two calls give two graphs with separate cached
     * singletons.
     */
    private static final class Factory implements t0_2.a_2 {
        @Override
        public t0_2 a(Application application, SavedStateHandle savedStateHandle, PaymentSheetContract.a_2 args) {
            Preconditions.checkNotNull(application);
            Preconditions.checkNotNull(savedStateHandle);
            Preconditions.checkNotNull(args);
            // Module objects are created here with no arguments and passed only into the
            // constructor; the initialize steps read them but no field keeps them.
            return new PaymentSheetComponentImpl(new mn.p(), new ol.g(), new fl.d(),
                    new com.stripe.android.networking.g(), new ol.d(), new ol.a_2(), new bl.f(), new z_2(),
                    new a1_2(), new com.stripe.android.paymentelement.confirmation.intent.d0_2(), application,
                    savedStateHandle, args);
        }
    }

    // Wires the payment sheet dependency graph; the initialize steps must run in order.
    private static final class PaymentSheetComponentImpl implements t0_2 {
        /**
         * Memoized through DoubleCheck in the second step; both the link configuration state and
         * the link handler, the holdback experiment and the inline confirmation definition read
         * this same coordinator.
         */
        Provider<RealLinkConfigurationCoordinator> realLinkConfigurationCoordinatorProvider;
        com.stripe.android.paymentelement.confirmation.intent.d confirmationTokenConfirmationInterceptor;
        Provider<com.stripe.android.paymentsheet.state.l> linkConfigurationStateProvider;
        Provider<ConfirmationTokenConfirmationInterceptor.b> confirmationTokenInterceptorFactoryProvider;
        Provider<RequestSurface> requestSurfaceProvider;
        com.stripe.android.paymentelement.confirmation.intent.n0_2 sharedPaymentTokenConfirmationInterceptor;
        Provider<StripeApiRepository> stripeApiRepositoryProvider;
        Provider<SharedPaymentTokenConfirmationInterceptor.a_2> sharedPaymentTokenInterceptorFactoryProvider;
        Provider<CustomerApiRepository> customerApiRepositoryProvider;
        com.stripe.android.paymentelement.confirmation.intent.a_2 checkoutSessionConfirmationInterceptor;
        Provider<DefaultRetrieveCustomerEmail> defaultRetrieveCustomerEmailProvider;
        Provider<CheckoutSessionConfirmationInterceptor.a_2> checkoutSessionInterceptorFactoryProvider;
        Provider<com.stripe.android.link.account.d> linkStoreProvider;
        Provider<DefaultIntentConfirmationInterceptorFactory> defaultIntentConfirmationInterceptorFactoryProvider;
        Provider<DefaultCreateLinkState> defaultCreateLinkStateProvider;
        com.stripe.android.payments.paymentlauncher.o paymentLauncher;
        /**
         * Derived from the payment configuration provider in the second step; together with the
         * publishable key it feeds the request options and both link repositories.
         */
        Provider<Function0<String>> stripeAccountIdProvider;
        Provider<com.stripe.android.payments.paymentlauncher.m> paymentLauncherFactoryProvider;
        Provider<Locale> localeProvider;
        Provider<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> intentConfirmationDefinitionProvider;
        Provider<com.stripe.android.link.repositories.b> moduleLinkRepositoryProvider;
        Provider<jm.c_2.a_2> linkAnalyticsComponentBuilderProvider;
        Provider<String> identifierProvider;
        Provider<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> linkInlineConfirmationDefinitionProvider;
        Provider<DefaultLogLinkHoldbackExperiment> defaultLogLinkHoldbackExperimentProvider;
        Provider<vk.b> analyticsHelperProvider;
        Provider<com.stripe.android.common.analytics.experiment.h> logLinkHoldbackExperimentProvider;
        Provider<com.stripe.android.paymentelement.confirmation.l> confirmationHelperProvider;
        Provider<com.stripe.android.common.analytics.experiment.b> experimentLoggerProvider;
        Provider<AttestationConfirmationDefinition> attestationConfirmationDefinitionProvider;
        Provider<com.stripe.android.common.analytics.experiment.g> linkExperimentLoggerProvider;
        Provider<zm.a_2> analyticsConfirmationDefinitionProvider;
        Provider<l3_2> elementsReporterProvider;
        Provider<ym.a_2> simpleConfirmationDefinitionProvider;
        Provider<com.stripe.attestation.b> attestationProvider;
        Provider<com.stripe.android.paymentsheet.c0_2> paymentSheetConfirmationHelperProvider;
        Provider<com.stripe.android.common.taptoadd.k> tapToAddSupportProvider;
        Provider<cn.a_2> paymentSheetConfirmationDefinitionProvider;
        Provider<com.stripe.android.core.networking.o.c_2> apiRequestOptionsProvider;
        Provider<wm.c_2> customPaymentMethodHelperProvider;
        Provider<wm.d> tapToAddConfigurationProvider;
        Provider<com.stripe.android.paymentelement.confirmation.cpms.a_2> customPaymentMethodConfirmationDefinitionProvider;
        Provider<com.stripe.android.common.taptoadd.e> tapToAddRepositoryProvider;
        com.stripe.android.googlepaylauncher.t googlePayLauncherFactory;
        Provider<com.stripe.android.common.taptoadd.v_2> tapToAddReaderProvider;
        Provider<gm.e> googlePayLauncherFactoryProvider;
        Provider<com.stripe.android.common.taptoadd.r0_2> tapToAddConnectionManagerProvider;
        Provider<dn.c_2> googlePayConfirmationDefinitionProvider;
        /**
         * Comes from the payment sheet module at the end of the second step and is read by the
         * tap-to-add starter, the promotions helper and the view model.
         */
        Provider<CoroutineScope> coroutineScopeProvider;
        Provider<NativeLinkActivityContract> nativeLinkActivityContractProvider;
        Provider<DefaultTapToAddConnectionStarter> defaultTapToAddConnectionStarterProvider;
        Provider<WebLinkActivityContract> webLinkActivityContractProvider;
        Provider<on.a_2> paymentSheetStateHolderProvider;
        Provider<LinkActivityContract> linkActivityContractProvider;
        /**
         * Wraps the caller's arguments; every get() returns that same object.
         */
        Provider<PaymentSheetContract.a_2> argsProvider;
        Provider<com.stripe.android.paymentsheet.state.h> loaderStateProvider;
        Provider<com.stripe.android.link.y_2> linkLauncherProvider;
        Provider<Application> applicationProvider;
        Provider<CreateCustomerState> createCustomerStateProvider;
        Provider<com.stripe.android.link.account.f> linkAccountStateProvider;
        Provider<EventReporter.Mode> eventReporterModeProvider;
        Provider<com.stripe.android.core.networking.t0_2> networkClientProvider;
        Provider<com.stripe.android.paymentelement.confirmation.link.a_2> linkConfirmationDefinitionProvider;
        /**
         * Memoized Boolean created while building the logger, later also read by the payment
         * launcher factory.
         */
        Provider<Boolean> enableLoggingProvider;
        Provider<String> applicationIdProvider;
        /**
         * Set only in the fifth step, after all nine confirmation definitions exist; the
         * confirmation registry is built from it.
         */
        Provider<Set<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>>> confirmationDefinitionsProvider;
        Provider<ll.d> loggerProvider;
        Provider<com.stripe.android.paymentsheet.repositories.i> sessionRepositoryConfigProvider;
        Provider<com.stripe.android.paymentelement.confirmation.g> confirmationRegistryProvider;
        Provider<CoroutineContext> workContextProvider;
        Provider<RealElementsSessionRepository> realElementsSessionRepositoryProvider;
        Provider<com.stripe.android.paymentelement.confirmation.h> confirmationPrefsHelperProvider;
        Provider<DefaultAnalyticsRequestExecutor> defaultAnalyticsRequestExecutorProvider;
        Provider<ElementsSessionLoader> elementsSessionLoaderProvider;
        Provider<DefaultConfirmationHandler.c_2> confirmationHandlerFactoryProvider;
        Provider<com.stripe.android.core.networking.k> analyticsContextProvider;
        Provider<com.stripe.android.paymentsheet.state.c_2> stateReporterProvider;
        Provider<com.stripe.android.cards.i> cardAccountRangeRepositoryFactoryProvider;
        Provider<com.stripe.android.o> paymentConfigurationProvider;
        Provider<DefaultPaymentMethodMessagePromotionsHelper> promotionsHelperProvider;
        Provider<DefaultTapToAddHelper.b> tapToAddHelperFactoryProvider;
        Provider<Function0<String>> publishableKeyProvider;
        Provider<com.stripe.android.paymentsheet.state.r> tapToAddStateProvider;
        Provider<hl.c_2> nfcDeviceProvider;
        /**
         * Memoized, so the analytics request factory, API repository, payment launcher, card
         * repository and attestation all receive one shared set instance.
         */
        Provider<Set<String>> productUsageProvider;
        Provider<com.stripe.android.common.analytics.experiment.e> experimentReporterProvider;
        Provider<hl.a_2> nfcReaderProvider;
        Provider<PaymentAnalyticsRequestFactory> paymentAnalyticsRequestFactoryProvider;
        Provider<DefaultPaymentElementLoader> defaultPaymentElementLoaderProvider;
        Provider<fl.c_2> nfcSupportProvider;
        /**
         * Memoized, so every reporter and loader that times events uses one DurationProvider
         * instance.
         */
        Provider<DurationProvider> durationProviderProvider;
        Provider<CheckoutSessionRepository> checkoutSessionRepositoryProvider;
        Provider<com.stripe.android.common.nfcscan.c_2> nfcScanHelperProvider;
        /**
         * Derived from the arguments in the first step; many later providers are keyed on it,
         * including the callbacks, tap-to-add configuration, intent callbacks, confirmation
         * definitions and link contracts.
         */
        Provider<String> argsIdentifierProvider;
        Provider<DefaultSavedPaymentMethodRepository> savedPaymentMethodRepositoryProvider;
        Provider<com.stripe.android.ui.core.elements.autocomplete.c_2> autocompleteLauncherProvider;
        Provider<wm.b> argsCallbacksProvider;
        Provider<SavedStateHandle> savedStateHandleProvider;
        Provider<com.stripe.android.repository.a_2> sharedRepositoryProvider;
        Provider<com.stripe.android.core.utils.i> contextUtilsProvider;
        Provider<LinkHandler> linkHandlerProvider;
        Provider<LinkApiRepository> linkApiRepositoryProvider;
        /**
         * Starts as an empty DelegateFactory in the first step and gets its real memoized provider
         * only at the end of the fifth step; a get() before that fails.
         */
        Provider<PaymentSheetViewModel> paymentSheetViewModelProvider;
        Provider<com.stripe.android.paymentsheet.b> intentCallbackProvider;
        /**
         * Memoized provider used by the link child components, distinct from
         * moduleLinkRepositoryProvider, which feeds the holdback experiment.
         */
        Provider<com.stripe.android.link.repositories.b> linkRepositoryProvider;
        Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> paymentMethodMetadataProvider;
        Provider<wm.e> intentCallbackHandlerProvider;
        Provider<DefaultLinkEventsReporter> defaultLinkEventsReporterProvider;
        Provider<DefaultEventReporter> defaultEventReporterProvider;
        Provider<wm.h> intentCallbackStoreProvider;
        /**
         * Assigned last in the fifth step; both link child component kinds read it when they are
         * built, so they must not be built during construction.
         */
        Provider<LinkEventsReporter> linkEventsReporterProvider;
        /**
         * Memoized wrapper around defaultEventReporterProvider, read by the experiment loggers,
         * promotions helper, tap-to-add and NFC helpers and the view model.
         */
        Provider<EventReporter> eventReporterProvider;
        Provider<com.stripe.android.paymentelement.confirmation.intent.t> intentConfirmationInterceptorProvider;
        Provider<DefaultPrefsRepository.b> prefsRepositoryFactoryProvider;
        com.stripe.android.paymentelement.confirmation.intent.l0_2 requestOptionsInterceptor;
        Provider<com.stripe.android.payments.core.analytics.c_2> paymentsAnalyticsReporterProvider;
        Provider<com.stripe.android.paymentelement.confirmation.intent.k0_2.a_2> requestOptionsInterceptorFactoryProvider;
        Provider<gm.c_2> googlePayRepositoryProvider;
        Provider<Boolean> interceptorFlagProvider;
        /**
         * Gets its own DoubleCheck wrapper around defaultEventReporterProvider instead of reusing
         * eventReporterProvider, so caching is tracked per wrapper; it feeds only the payment
         * element loader.
         */
        Provider<com.stripe.android.paymentsheet.analytics.b> analyticsEventReporterProvider;
        w_2 deferredIntentConfirmationInterceptor;
        Provider<jm.f.a_2> linkComponentBuilderProvider;
        Provider<DeferredIntentConfirmationInterceptor.a_2> deferredIntentInterceptorFactoryProvider;
        /**
         * Lets the anonymous providers and child builders pass this component without relying on
         * an outer-instance reference.
         */
        private final PaymentSheetComponentImpl componentImpl = this;

        /**
         * The modules and the three caller objects are passed to every initialize step because
         * each step builds part of the graph from them; none is stored whole.
         */
        PaymentSheetComponentImpl(mn.p configurationModule, ol.g networkModule, fl.d nfcModule,
                com.stripe.android.networking.g requestSurfaceModule, ol.d coroutineContextModule, ol.a_2 coreModule,
                bl.f identifierModule, z_2 linkModule, a1_2 paymentSheetModule,
                com.stripe.android.paymentelement.confirmation.intent.d0_2 intentModule, Application application,
                SavedStateHandle savedStateHandle, PaymentSheetContract.a_2 args) {
            // Steps must run in this order: each later step reads provider fields that earlier
            // steps assign, and a field read before its step runs would still be null and be
            // captured as null.
            initialize(configurationModule, networkModule, nfcModule, requestSurfaceModule, coroutineContextModule,
                    coreModule, identifierModule, linkModule, paymentSheetModule, intentModule, application,
                    savedStateHandle, args);
            initialize2(configurationModule, networkModule, nfcModule, requestSurfaceModule, coroutineContextModule,
                    coreModule, identifierModule, linkModule, paymentSheetModule, intentModule, application,
                    savedStateHandle, args);
            initialize3(configurationModule, networkModule, nfcModule, requestSurfaceModule, coroutineContextModule,
                    coreModule, identifierModule, linkModule, paymentSheetModule, intentModule, application,
                    savedStateHandle, args);
            initialize4(configurationModule, networkModule, nfcModule, requestSurfaceModule, coroutineContextModule,
                    coreModule, identifierModule, linkModule, paymentSheetModule, intentModule, application,
                    savedStateHandle, args);
            initialize5(configurationModule, networkModule, nfcModule, requestSurfaceModule, coroutineContextModule,
                    coreModule, identifierModule, linkModule, paymentSheetModule, intentModule, application,
                    savedStateHandle, args);
        }

        /**
         * First step: wraps the caller objects and builds logging, work context, analytics,
         * configuration and the event reporter, plus the builder provider the link coordinator
         * needs next.
         */
        private void initialize(mn.p configurationModule, ol.g networkModule, fl.d nfcModule,
                com.stripe.android.networking.g requestSurfaceModule, ol.d coroutineContextModule, ol.a_2 coreModule,
                bl.f identifierModule, z_2 linkModule, a1_2 paymentSheetModule,
                com.stripe.android.paymentelement.confirmation.intent.d0_2 intentModule, Application application,
                SavedStateHandle savedStateHandle, PaymentSheetContract.a_2 args) {
            // InstanceFactory holds the exact object passed in, so every consumer sees the same
            // arguments and application.
            argsProvider = InstanceFactory.create(args);
            applicationProvider = InstanceFactory.create(application);
            eventReporterModeProvider = DoubleCheck.provider(x0_2.a());
            // The enable-logging flag is memoized and stored in its field in the same expression
            // so the payment launcher can reuse it later.
            loggerProvider = ol.c_2.a(coreModule, enableLoggingProvider = DoubleCheck.provider(p0_2.a()));
            // The object stored in workContextProvider is also kept in a local of its concrete
            // type, because the analytics executor factory is passed that typed value.
            ol.f workContextFactory = (ol.f) (workContextProvider = ol.f.a(coroutineContextModule));
            defaultAnalyticsRequestExecutorProvider = com.stripe.android.core.networking.s.a(loggerProvider,
                    workContextFactory);
            analyticsContextProvider = mn.k0_2.a((Provider) applicationProvider, workContextProvider, loggerProvider);
            // The payment configuration provider is built from the application and stored in
            // passing; the publishable key provider is derived from it, so both read one
            // configuration source.
            publishableKeyProvider = mn.r.a(configurationModule,
                    paymentConfigurationProvider = mn.q.a(configurationModule, (Provider) applicationProvider));
            Provider productUsage = productUsageProvider = DoubleCheck.provider(z0.a());
            // Combines the application, the publishable key and the shared product usage set;
            // nearly every analytics and API object below reads this factory.
            paymentAnalyticsRequestFactoryProvider = com.stripe.android.networking.f.a((Provider) applicationProvider,
                    publishableKeyProvider, productUsage);
            durationProviderProvider = DoubleCheck.provider(o0_2.a());
            // The identifier derived from the arguments is stored first, then used to build the
            // callbacks provider; the identifier field itself is read by many later steps.
            argsCallbacksProvider = q0_2.a(argsIdentifierProvider = b1_2.a(paymentSheetModule, argsProvider));
            contextUtilsProvider = com.stripe.android.core.utils.j.a((Provider) applicationProvider);
            // The view model provider is a delegate that is filled in once the whole graph is built.
            y0_2 paymentMethodMetadataFactory = (y0_2) (paymentMethodMetadataProvider = y0_2.a(
                    paymentSheetViewModelProvider = new DelegateFactory<>()));
            // The raw event reporter factory is stored in defaultEventReporterProvider and also
            // wrapped with DoubleCheck here, so this field caches one reporter for the component.
            eventReporterProvider = DoubleCheck.provider(
                    defaultEventReporterProvider = com.stripe.android.paymentsheet.analytics.a_2.a(
                            (Provider) applicationProvider, eventReporterModeProvider,
                            (Provider) defaultAnalyticsRequestExecutorProvider, analyticsContextProvider,
                            paymentAnalyticsRequestFactoryProvider, durationProviderProvider, argsCallbacksProvider,
                            workContextProvider, (Provider) contextUtilsProvider, paymentMethodMetadataFactory));
            // Not memoized here; the payment element loader and the confirmation prefs helper both
            // read this provider.
            prefsRepositoryFactoryProvider = com.stripe.android.paymentsheet.t.a((Provider) applicationProvider,
                    workContextProvider);
            // The payments analytics reporter provider is not wrapped in DoubleCheck, and most
            // later steps read it; the typed local lets the Google Pay repository receive the same
            // object.
            ln.g paymentsAnalyticsReporterFactory = (ln.g) (paymentsAnalyticsReporterProvider = ln.g.a(
                    (Provider) defaultAnalyticsRequestExecutorProvider,
                    (Provider) paymentAnalyticsRequestFactoryProvider));
            googlePayRepositoryProvider = gm.d.a((Provider) applicationProvider, loggerProvider,
                    (Provider) paymentsAnalyticsReporterFactory);
            analyticsEventReporterProvider = DoubleCheck.provider(defaultEventReporterProvider);
            // Returns a new LinkComponentBuilder on each get(); it only captures this component,
            // so building it is cheap and safe before the other fields are set.
            linkComponentBuilderProvider = new Provider<jm.f.a_2>() {
                @Override
                public jm.f.a_2 get() {
                    return new LinkComponentBuilder(componentImpl);
                }
            };
        }

        /**
         * Second step: builds the link coordinator, the API and customer repositories, link state,
         * experiment loggers and the tap-to-add connection chain.
         */
        private void initialize2(mn.p configurationModule, ol.g networkModule, fl.d nfcModule,
                com.stripe.android.networking.g requestSurfaceModule, ol.d coroutineContextModule, ol.a_2 coreModule,
                bl.f identifierModule, z_2 linkModule, a1_2 paymentSheetModule,
                com.stripe.android.paymentelement.confirmation.intent.d0_2 intentModule, Application application,
                SavedStateHandle savedStateHandle, PaymentSheetContract.a_2 args) {
            // Reads linkComponentBuilderProvider from the first step; the memoized coordinator
            // goes into a field because later steps and the link handler reuse it.
            linkConfigurationStateProvider = com.stripe.android.paymentsheet.state.m.a(
                    realLinkConfigurationCoordinatorProvider = DoubleCheck.provider(
                            com.stripe.android.link.q0_2.a(linkComponentBuilderProvider)));
            // Keeps the request surface provider in a local of its concrete type so the API
            // repository factory receives that typed value.
            com.stripe.android.networking.h requestSurfaceFactory = (com.stripe.android.networking.h) (requestSurfaceProvider = com.stripe.android.networking.h.a(requestSurfaceModule));
            // The API repository provider is built inline and stored, then wrapped into a memoized
            // customer repository, then into the email retrieval provider; later steps reuse each
            // stored level.
            defaultRetrieveCustomerEmailProvider = com.stripe.android.paymentsheet.state.q.a(
                    customerApiRepositoryProvider = DoubleCheck.provider(
                            com.stripe.android.paymentsheet.repositories.e.a(
                                    stripeApiRepositoryProvider = com.stripe.android.networking.h0_2.a(
                                            (Provider) applicationProvider, publishableKeyProvider,
                                            requestSurfaceFactory, workContextProvider, productUsageProvider,
                                            paymentAnalyticsRequestFactoryProvider,
                                            (Provider) defaultAnalyticsRequestExecutorProvider, loggerProvider),
                                    paymentConfigurationProvider, loggerProvider,
                                    (Provider) paymentsAnalyticsReporterProvider, workContextProvider,
                                    productUsageProvider)),
                    durationProviderProvider);
            // Memoized from the application alone, so the link state, inline confirmation,
            // launcher and link confirmation definitions share one store.
            Provider linkStore = linkStoreProvider = DoubleCheck.provider(
                    com.stripe.android.link.account.e.a((Provider) applicationProvider));
            // Two of the inputs come from zero-argument factory calls made here rather than from
            // fields.
            defaultCreateLinkStateProvider = com.stripe.android.paymentsheet.state.k.a(
                    (Provider) linkConfigurationStateProvider, (Provider) defaultRetrieveCustomerEmailProvider,
                    linkStore, (Provider) im.c_2.a(), (Provider) rm.o.a());
            stripeAccountIdProvider = mn.s.a(configurationModule, paymentConfigurationProvider);
            // Memoized locale from the core module, shared by both link repository providers.
            Provider locale = localeProvider = DoubleCheck.provider(ol.b.a(coreModule));
            // Repository provider built through the link module; it reads
            // stripeApiRepositoryProvider set a few lines above, so this assignment must stay
            // below it.
            moduleLinkRepositoryProvider = a0_2.a(linkModule, applicationProvider, publishableKeyProvider,
                    stripeAccountIdProvider, requestSurfaceProvider, (Provider) stripeApiRepositoryProvider,
                    workContextProvider, loggerProvider, locale, (Provider) paymentsAnalyticsReporterProvider);
            // Identifier from its own module; the holdback experiment, the experiment logger and
            // the session repository config all read it.
            bl.g identifierFactory = (bl.g) (identifierProvider = bl.g.a(identifierModule));
            // The raw holdback experiment provider is stored, then adapted through the link module
            // into the interface-typed field that the payment element loader consumes.
            logLinkHoldbackExperimentProvider = c0_2.a(linkModule,
                    defaultLogLinkHoldbackExperimentProvider = com.stripe.android.common.analytics.experiment.d.a(
                            eventReporterProvider, moduleLinkRepositoryProvider, identifierFactory,
                            workContextProvider, (Provider) defaultRetrieveCustomerEmailProvider,
                            (Provider) realLinkConfigurationCoordinatorProvider, eventReporterModeProvider,
                            loggerProvider));
            // Same two-stage pattern as the holdback experiment: the experiment logger is built
            // from the event reporter and identifier, then adapted through the link module.
            linkExperimentLoggerProvider = b0_2.a(linkModule,
                    experimentLoggerProvider = com.stripe.android.common.analytics.experiment.c_2.a(
                            eventReporterProvider, identifierProvider));
            elementsReporterProvider = m3_2.a((Provider) paymentsAnalyticsReporterProvider);
            // Not memoized here; the payment element loader, attestation confirmation, link auth
            // and link attestation check each read this provider.
            attestationProvider = jm.f0_2.a(applicationProvider);
            // Built only from three zero-argument factories, so it depends on nothing else in this
            // component.
            tapToAddSupportProvider = com.stripe.android.common.taptoadd.l.a(
                    (Provider) com.stripe.android.common.taptoadd.n.a(),
                    (Provider) com.stripe.android.common.taptoadd.h.a(),
                    (Provider) com.stripe.android.common.taptoadd.j.a());
            // Combines the publishable key and account id providers; the tap-to-add repository and
            // every confirmation interceptor read this provider.
            apiRequestOptionsProvider = com.stripe.android.core.networking.p.a(publishableKeyProvider,
                    stripeAccountIdProvider);
            // The configuration is keyed on argsIdentifierProvider from the first step and kept
            // typed for the repository below.
            com.stripe.android.common.taptoadd.t0_2 tapToAddConfigurationFactory = (com.stripe.android.common.taptoadd.t0_2) (tapToAddConfigurationProvider = com.stripe.android.common.taptoadd.t0_2.a(argsIdentifierProvider));
            tapToAddRepositoryProvider = com.stripe.android.common.taptoadd.f.a(
                    (Provider) paymentsAnalyticsReporterProvider, apiRequestOptionsProvider,
                    tapToAddConfigurationFactory);
            tapToAddReaderProvider = com.stripe.android.common.taptoadd.w_2.a((Provider) applicationProvider,
                    paymentConfigurationProvider);
            // Not memoized; the connection starter and the tap-to-add state each receive this
            // provider and may get separate managers per get().
            tapToAddConnectionManagerProvider = com.stripe.android.common.taptoadd.u0_2.a(
                    (Provider) tapToAddSupportProvider, com.stripe.android.common.taptoadd.v0_2.a(),
                    (Provider) paymentsAnalyticsReporterProvider, loggerProvider, (Provider) applicationProvider,
                    paymentConfigurationProvider, workContextProvider, (Provider) tapToAddRepositoryProvider,
                    (Provider) tapToAddReaderProvider);
            // Assigned last here because the third step reads it at its start.
            coroutineScopeProvider = d1_2.a(paymentSheetModule);
        }

        /**
         * Third step: builds the payment element loader and its many inputs, the session and
         * saved-payment repositories, and the intent callback and interceptor providers.
         */
        private void initialize3(mn.p configurationModule, ol.g networkModule, fl.d nfcModule,
                com.stripe.android.networking.g requestSurfaceModule, ol.d coroutineContextModule, ol.a_2 coreModule,
                bl.f identifierModule, z_2 linkModule, a1_2 paymentSheetModule,
                com.stripe.android.paymentelement.confirmation.intent.d0_2 intentModule, Application application,
                SavedStateHandle savedStateHandle, PaymentSheetContract.a_2 args) {
            // Reads the connection manager and coroutine scope set at the end of the second step.
            defaultTapToAddConnectionStarterProvider = com.stripe.android.paymentsheet.state.t.a(
                    tapToAddConnectionManagerProvider, coroutineScopeProvider, workContextProvider);
            // The memoized state holder is stored in passing; the view model receives the same
            // field, so the loader state and the view model share one holder.
            loaderStateProvider = com.stripe.android.paymentsheet.state.j.a(
                    paymentSheetStateHolderProvider = DoubleCheck.provider(w0_2.a()), eventReporterModeProvider,
                    argsCallbacksProvider, (Provider) im.c_2.a());
            createCustomerStateProvider = com.stripe.android.paymentsheet.state.e.a(
                    (Provider) com.stripe.android.paymentsheet.state.p.a(),
                    (Provider) paymentsAnalyticsReporterProvider);
            networkClientProvider = ol.h.a(networkModule, loggerProvider, workContextProvider);
            // The application id provider is stored here because the attestation confirmation
            // definition in the fourth step reads it.
            bl.e sessionRepositoryConfigFactory = (bl.e) (sessionRepositoryConfigProvider = bl.e.a(
                    applicationIdProvider = bl.b.a(applicationProvider), identifierProvider));
            // The session repository is built from the network client and the session config just
            // above, then wrapped by the loader; the repository field itself is not read again.
            elementsSessionLoaderProvider = com.stripe.android.paymentsheet.state.u.a(
                    realElementsSessionRepositoryProvider = com.stripe.android.paymentsheet.repositories.q.a(
                            applicationProvider, networkClientProvider, (Provider) stripeApiRepositoryProvider,
                            paymentConfigurationProvider, workContextProvider, sessionRepositoryConfigFactory));
            stateReporterProvider = com.stripe.android.paymentsheet.state.d.a(
                    (Provider) paymentsAnalyticsReporterProvider);
            // Memoized, so the loader and the view model share one promotions helper.
            promotionsHelperProvider = DoubleCheck.provider(com.stripe.android.paymentsheet.repositories.g.a(
                    (Provider) stripeApiRepositoryProvider, paymentConfigurationProvider, coroutineScopeProvider,
                    workContextProvider, eventReporterProvider));
            tapToAddStateProvider = com.stripe.android.paymentsheet.state.s.a(tapToAddConnectionManagerProvider);
            experimentReporterProvider = com.stripe.android.common.analytics.experiment.f.a(eventReporterProvider,
                    eventReporterModeProvider);
            // Memoized loader that gathers most providers built so far; any new loader input must
            // be assigned before this line.
            defaultPaymentElementLoaderProvider = DoubleCheck.provider(com.stripe.android.paymentsheet.state.o.a(
                    (Provider) prefsRepositoryFactoryProvider, (Provider) googlePayRepositoryProvider, qm.d.a(),
                    loggerProvider, analyticsEventReporterProvider, (Provider) paymentsAnalyticsReporterProvider,
                    workContextProvider, (Provider) defaultCreateLinkStateProvider,
                    logLinkHoldbackExperimentProvider, linkExperimentLoggerProvider, elementsReporterProvider,
                    (Provider) contextUtilsProvider, attestationProvider,
                    (Provider) defaultTapToAddConnectionStarterProvider, paymentConfigurationProvider,
                    argsIdentifierProvider, (Provider) loaderStateProvider, (Provider) customerApiRepositoryProvider,
                    createCustomerStateProvider, com.stripe.android.paymentsheet.state.b.a(),
                    elementsSessionLoaderProvider, stateReporterProvider, (Provider) promotionsHelperProvider,
                    (Provider) tapToAddStateProvider, durationProviderProvider,
                    (Provider) experimentReporterProvider));
            // Stored typed for the saved-payment repository and also in its field for the checkout
            // session interceptor in the fourth step.
            com.stripe.android.paymentsheet.repositories.a_2 checkoutSessionRepositoryFactory = (com.stripe.android.paymentsheet.repositories.a_2) (checkoutSessionRepositoryProvider = com.stripe.android.paymentsheet.repositories.a_2.a(
                    sessionRepositoryConfigProvider, networkClientProvider,
                    (Provider) defaultAnalyticsRequestExecutorProvider, paymentAnalyticsRequestFactoryProvider,
                    publishableKeyProvider, stripeAccountIdProvider));
            savedPaymentMethodRepositoryProvider = com.stripe.android.paymentsheet.repositories.h.a(
                    (Provider) customerApiRepositoryProvider, checkoutSessionRepositoryFactory);
            // Set here although it is an input, because nothing before the fifth step reads it;
            // the link account state, confirmation handler, tap-to-add helper and view model do.
            savedStateHandleProvider = InstanceFactory.create(savedStateHandle);
            // Memoized link handler over the shared coordinator from the second step.
            linkHandlerProvider = DoubleCheck.provider(
                    com.stripe.android.paymentsheet.h0_2.a((Provider) realLinkConfigurationCoordinatorProvider));
            // The callback, callback handler and callback store providers are each keyed on
            // argsIdentifierProvider and then combined into the intent confirmation interceptor
            // provider.
            intentCallbackProvider = com.stripe.android.paymentelement.confirmation.intent.e0_2.a(intentModule,
                    argsIdentifierProvider);
            intentCallbackHandlerProvider = com.stripe.android.paymentelement.confirmation.intent.f0_2.a(
                    intentModule, argsIdentifierProvider);
            com.stripe.android.paymentelement.confirmation.intent.h0_2 intentCallbackStoreFactory = (com.stripe.android.paymentelement.confirmation.intent.h0_2) (intentCallbackStoreProvider = com.stripe.android.paymentelement.confirmation.intent.h0_2.a(
                    intentModule, argsIdentifierProvider));
            intentConfirmationInterceptorProvider = com.stripe.android.paymentelement.confirmation.intent.u.a(
                    intentCallbackProvider, intentCallbackHandlerProvider, intentCallbackStoreFactory,
                    (Provider) paymentsAnalyticsReporterProvider, apiRequestOptionsProvider);
            // The interceptor object is kept in a field and then turned into a factory provider;
            // the same pattern repeats for the deferred, token, shared token and checkout session
            // interceptors.
            requestOptionsInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.m0_2.b(
                    requestOptionsInterceptor = com.stripe.android.paymentelement.confirmation.intent.l0_2.a(
                            apiRequestOptionsProvider));
            // Memoized flag that only the deferred intent interceptor reads, at the start of the
            // next step.
            interceptorFlagProvider = DoubleCheck.provider(v0_2.a());
        }

        /**
         * Fourth step: builds the five interceptor factories, combines them, and builds most
         * confirmation definitions and the Google Pay launcher factory.
         */
        private void initialize4(mn.p configurationModule, ol.g networkModule, fl.d nfcModule,
                com.stripe.android.networking.g requestSurfaceModule, ol.d coroutineContextModule, ol.a_2 coreModule,
                bl.f identifierModule, z_2 linkModule, a1_2 paymentSheetModule,
                com.stripe.android.paymentelement.confirmation.intent.d0_2 intentModule, Application application,
                SavedStateHandle savedStateHandle, PaymentSheetContract.a_2 args) {
            // Reads the API repository, request options and the flag from the third step.
            deferredIntentInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.x_2.b(
                    deferredIntentConfirmationInterceptor = w_2.a((Provider) stripeApiRepositoryProvider,
                            apiRequestOptionsProvider, interceptorFlagProvider));
            confirmationTokenInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.e.b(
                    confirmationTokenConfirmationInterceptor = com.stripe.android.paymentelement.confirmation.intent.d.a(
                            (Provider) applicationProvider, (Provider) stripeApiRepositoryProvider,
                            apiRequestOptionsProvider, (Provider) contextUtilsProvider));
            sharedPaymentTokenInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.o0_2.b(
                    sharedPaymentTokenConfirmationInterceptor = com.stripe.android.paymentelement.confirmation.intent.n0_2.a(
                            (Provider) paymentsAnalyticsReporterProvider, (Provider) stripeApiRepositoryProvider,
                            apiRequestOptionsProvider));
            // Reads checkoutSessionRepositoryProvider from the third step; the local alias is
            // handed to the combined factory below.
            Provider checkoutSessionInterceptorFactory = checkoutSessionInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.b.b(
                    checkoutSessionConfirmationInterceptor = com.stripe.android.paymentelement.confirmation.intent.a_2.a(
                            (Provider) applicationProvider, (Provider) stripeApiRepositoryProvider,
                            checkoutSessionRepositoryProvider, apiRequestOptionsProvider));
            // Combines six providers: the intent interceptor and the five interceptor factories
            // built just above, so it must follow all of them.
            defaultIntentConfirmationInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.p.a(
                    intentConfirmationInterceptorProvider, requestOptionsInterceptorFactoryProvider,
                    deferredIntentInterceptorFactoryProvider, confirmationTokenInterceptorFactoryProvider,
                    sharedPaymentTokenInterceptorFactoryProvider, checkoutSessionInterceptorFactory);
            // The payment launcher reuses the memoized logging flag and product usage set from the
            // first step.
            Provider paymentLauncherFactory = paymentLauncherFactoryProvider = com.stripe.android.payments.paymentlauncher.n.b(
                    paymentLauncher = com.stripe.android.payments.paymentlauncher.o.a(enableLoggingProvider,
                            productUsageProvider));
            // First confirmation definition, combining the combined interceptor factory, the
            // payment launcher factory and the payment configuration.
            intentConfirmationDefinitionProvider = com.stripe.android.paymentelement.confirmation.intent.g0_2.a(
                    intentModule, (Provider) defaultIntentConfirmationInterceptorFactoryProvider,
                    paymentLauncherFactory, paymentConfigurationProvider);
            // Like the link builder provider, it returns a new builder on each get(); the inline
            // confirmation definition and the link launcher both consume it.
            Provider linkAnalyticsComponentBuilder = linkAnalyticsComponentBuilderProvider = new Provider<jm.c_2.a_2>() {
                @Override
                public jm.c_2.a_2 get() {
                    return new LinkAnalyticsComponentBuilder(componentImpl);
                }
            };
            linkInlineConfirmationDefinitionProvider = com.stripe.android.paymentelement.confirmation.linkinline.b.a(
                    (Provider) linkStoreProvider, (Provider) realLinkConfigurationCoordinatorProvider,
                    linkAnalyticsComponentBuilder);
            // Analytics helper not memoized; only the attestation confirmation definition reads
            // it.
            analyticsHelperProvider = vk.d.a((Provider) defaultAnalyticsRequestExecutorProvider,
                    (Provider) paymentAnalyticsRequestFactoryProvider, durationProviderProvider);
            // Passed to both the attestation and the analytics definitions; not memoized, so each
            // may receive its own helper.
            confirmationHelperProvider = com.stripe.android.paymentelement.confirmation.m.a(en.c_2.a());
            attestationConfirmationDefinitionProvider = com.stripe.android.paymentelement.confirmation.attestation.a_2.a(
                    (Provider) paymentsAnalyticsReporterProvider, attestationProvider,
                    com.stripe.android.paymentelement.confirmation.attestation.c_2.a(), workContextProvider,
                    analyticsHelperProvider, publishableKeyProvider, productUsageProvider, applicationIdProvider,
                    (Provider) confirmationHelperProvider);
            analyticsConfirmationDefinitionProvider = zm.b.a((Provider) paymentsAnalyticsReporterProvider,
                    yk.e.a(), publishableKeyProvider, productUsageProvider, (Provider) confirmationHelperProvider);
            simpleConfirmationDefinitionProvider = ym.b.a(ym.d.a());
            // Helper and definition are both keyed on argsIdentifierProvider; the custom payment
            // method pair below follows the same shape.
            cn.d paymentSheetConfirmationHelperFactory = (cn.d) (paymentSheetConfirmationHelperProvider = cn.d.a(
                    argsIdentifierProvider));
            paymentSheetConfirmationDefinitionProvider = cn.b.a(argsIdentifierProvider,
                    paymentSheetConfirmationHelperFactory, (Provider) paymentsAnalyticsReporterProvider);
            an.c_2 customPaymentMethodHelperFactory = (an.c_2) (customPaymentMethodHelperProvider = an.c_2.a(
                    argsIdentifierProvider));
            customPaymentMethodConfirmationDefinitionProvider = an.a_2.a(argsIdentifierProvider,
                    customPaymentMethodHelperFactory, (Provider) paymentsAnalyticsReporterProvider);
            // The Google Pay launcher object is kept in a field, then turned into the factory
            // provider that the Google Pay definition reads next step.
            googlePayLauncherFactoryProvider = gm.f.b(
                    googlePayLauncherFactory = com.stripe.android.googlepaylauncher.t.a(
                            (Provider) applicationProvider, (Provider) googlePayRepositoryProvider,
                            paymentAnalyticsRequestFactoryProvider,
                            (Provider) defaultAnalyticsRequestExecutorProvider));
        }

        /**
         * Fifth step: builds the remaining definitions, the confirmation registry and handler, NFC
         * and tap-to-add helpers, the view model, and the link repositories and reporter.
         */
        private void initialize5(mn.p configurationModule, ol.g networkModule, fl.d nfcModule,
                com.stripe.android.networking.g requestSurfaceModule, ol.d coroutineContextModule, ol.a_2 coreModule,
                bl.f identifierModule, z_2 linkModule, a1_2 paymentSheetModule,
                com.stripe.android.paymentelement.confirmation.intent.d0_2 intentModule, Application application,
                SavedStateHandle savedStateHandle, PaymentSheetContract.a_2 args) {
            googlePayConfirmationDefinitionProvider = dn.d.a(googlePayLauncherFactoryProvider,
                    (Provider) contextUtilsProvider);
            // The native and web link contract providers are both built and passed into the link
            // contract provider together with a zero-argument factory.
            nativeLinkActivityContractProvider = com.stripe.android.link.l0_2.a(argsIdentifierProvider,
                    requestSurfaceProvider);
            com.stripe.android.link.u0_2 webLinkActivityContractFactory = (com.stripe.android.link.u0_2) (webLinkActivityContractProvider = com.stripe.android.link.u0_2.a(
                    (Provider) stripeApiRepositoryProvider, (Provider) paymentsAnalyticsReporterProvider));
            com.stripe.android.link.i linkActivityContractFactory = (com.stripe.android.link.i) (linkActivityContractProvider = com.stripe.android.link.i.a(
                    nativeLinkActivityContractProvider, webLinkActivityContractFactory, (Provider) im.c_2.a()));
            // Memoized launcher; it takes the link analytics builder provider from the fourth
            // step.
            linkLauncherProvider = DoubleCheck.provider(com.stripe.android.link.z_2.a(
                    linkAnalyticsComponentBuilderProvider, argsIdentifierProvider, linkActivityContractFactory,
                    (Provider) linkStoreProvider));
            // Memoized from the saved state handle; the link confirmation definition and every
            // LinkComponentImpl's account manager share this one state object.
            Provider linkAccountState = linkAccountStateProvider = DoubleCheck.provider(
                    s0_2.a(savedStateHandleProvider));
            linkConfirmationDefinitionProvider = com.stripe.android.paymentelement.confirmation.link.b.a(
                    linkLauncherProvider, (Provider) linkStoreProvider, linkAccountState);
            // The set factory reads all nine definition fields now, so it must run after the link
            // definition just above; the registry then reads the set.
            confirmationRegistryProvider = en.b.a(confirmationDefinitionsProvider = confirmationDefinitionSetFactory(
                    configurationModule, networkModule, nfcModule, requestSurfaceModule, coroutineContextModule,
                    coreModule, identifierModule, linkModule, paymentSheetModule, intentModule, application,
                    savedStateHandle, args));
            com.stripe.android.paymentelement.confirmation.i confirmationPrefsHelperFactory = (com.stripe.android.paymentelement.confirmation.i) (confirmationPrefsHelperProvider = com.stripe.android.paymentelement.confirmation.i.a(
                    (Provider) prefsRepositoryFactoryProvider));
            // The handler factory receives the registry, the saved state handle and the prefs
            // helper; the view model is its consumer.
            confirmationHandlerFactoryProvider = com.stripe.android.paymentelement.confirmation.j.a(
                    confirmationRegistryProvider, savedStateHandleProvider,
                    (Provider) paymentsAnalyticsReporterProvider, workContextProvider, loggerProvider,
                    (Provider) confirmationPrefsHelperFactory);
            cardAccountRangeRepositoryFactoryProvider = com.stripe.android.cards.j.a((Provider) applicationProvider,
                    productUsageProvider, requestSurfaceProvider, (Provider) defaultAnalyticsRequestExecutorProvider);
            tapToAddHelperFactoryProvider = com.stripe.android.common.taptoadd.u.a((Provider) applicationProvider,
                    productUsageProvider, argsIdentifierProvider, eventReporterProvider, savedStateHandleProvider,
                    eventReporterModeProvider);
            // NFC chain is built bottom-up: device, then reader from device, then support from its
            // module, then the scan helper from reader and support.
            nfcDeviceProvider = hl.d.a((Provider) applicationProvider);
            nfcReaderProvider = hl.b.a((Provider) hl.j.a(), (Provider) nfcDeviceProvider);
            fl.e nfcSupportFactory = (fl.e) (nfcSupportProvider = fl.e.a(nfcModule, applicationProvider));
            nfcScanHelperProvider = com.stripe.android.common.nfcscan.d.a((Provider) nfcReaderProvider,
                    nfcSupportFactory, eventReporterProvider, eventReporterModeProvider);
            // Built through the payment sheet module from the application, the arguments and the
            // analytics reporter.
            autocompleteLauncherProvider = c1_2.a(paymentSheetModule, (Provider) applicationProvider, argsProvider,
                    (Provider) paymentsAnalyticsReporterProvider);
            // Fills the delegate created in the first step, closing the cycle through the metadata
            // and event reporter; DelegateFactory allows this once, and the DoubleCheck means one
            // view model per component.
            DelegateFactory.setDelegate(paymentSheetViewModelProvider,
                    DoubleCheck.provider(h2_2.a(argsProvider, eventReporterProvider,
                            (Provider) defaultPaymentElementLoaderProvider,
                            (Provider) savedPaymentMethodRepositoryProvider, loggerProvider, workContextProvider,
                            savedStateHandleProvider, linkHandlerProvider,
                            (Provider) confirmationHandlerFactoryProvider,
                            (Provider) cardAccountRangeRepositoryFactoryProvider,
                            (Provider) paymentsAnalyticsReporterProvider, paymentSheetStateHolderProvider, r0_2.a(),
                            (Provider) tapToAddHelperFactoryProvider, (Provider) nfcScanHelperProvider,
                            eventReporterModeProvider, n0_2.a(), coroutineScopeProvider,
                            (Provider) promotionsHelperProvider, autocompleteLauncherProvider)));
            // Memoized shared repository that only the link API repository below reads.
            Provider sharedRepository = sharedRepositoryProvider = DoubleCheck.provider(
                    jm.e.a(loggerProvider, workContextProvider));
            // These link fields are set last yet read by LinkComponentImpl at its construction,
            // which only happens once a builder is used after construction.
            linkRepositoryProvider = DoubleCheck.provider(
                    linkApiRepositoryProvider = com.stripe.android.link.repositories.a_2.a(applicationProvider,
                            requestSurfaceProvider, publishableKeyProvider, stripeAccountIdProvider,
                            (Provider) stripeApiRepositoryProvider, sharedRepository, workContextProvider,
                            localeProvider, (Provider) paymentsAnalyticsReporterProvider));
            // Memoized reporter, so every LinkAnalyticsComponentImpl and LinkComponentImpl built
            // from this component shares it.
            linkEventsReporterProvider = DoubleCheck.provider(
                    defaultLinkEventsReporterProvider = com.stripe.android.link.analytics.c_2.a(
                            (Provider) defaultAnalyticsRequestExecutorProvider,
                            paymentAnalyticsRequestFactoryProvider, (Provider) paymentsAnalyticsReporterProvider,
                            workContextProvider, loggerProvider, durationProviderProvider));
        }

        @Override
        public PaymentSheetViewModel a() {
            // Because the delegate holds a DoubleCheck, repeated calls return the same view model;
            // calling this during construction would fail since the delegate is not yet set.
            return paymentSheetViewModelProvider.get();
        }

        // Collects every confirmation definition that the confirmation registry dispatches to.
        SetFactory<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> confirmationDefinitionSetFactory(
                mn.p configurationModule, ol.g networkModule, fl.d nfcModule,
                com.stripe.android.networking.g requestSurfaceModule, ol.d coroutineContextModule, ol.a_2 coreModule,
                bl.f identifierModule, z_2 linkModule, a1_2 paymentSheetModule,
                com.stripe.android.paymentelement.confirmation.intent.d0_2 intentModule, Application application,
                SavedStateHandle savedStateHandle, PaymentSheetContract.a_2 args) {
            // Capacity of nine single providers and no set-valued providers, matching the nine
            // addProvider calls below.
            SetFactory.Builder<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> builder = SetFactory.builder(9, 0);
            builder.addProvider(intentConfirmationDefinitionProvider);
            builder.addProvider(linkInlineConfirmationDefinitionProvider);
            builder.addProvider(attestationConfirmationDefinitionProvider);
            builder.addProvider(analyticsConfirmationDefinitionProvider);
            builder.addProvider(simpleConfirmationDefinitionProvider);
            builder.addProvider(paymentSheetConfirmationDefinitionProvider);
            builder.addProvider(customPaymentMethodConfirmationDefinitionProvider);
            builder.addProvider(googlePayConfirmationDefinitionProvider);
            builder.addProvider(this.linkConfirmationDefinitionProvider);
            return builder.build();
        }
    }

    /**
     * Child component built once per LinkAnalyticsComponentBuilder.a call; each instance has its
     * own cached analytics object.
     */
    private static final class LinkAnalyticsComponentImpl implements jm.c_2 {
        Provider<com.stripe.android.link.analytics.a_2> defaultLinkAnalyticsProvider;
        Provider<com.stripe.android.link.analytics.d> linkAnalyticsProvider;
        private final LinkAnalyticsComponentImpl linkAnalyticsComponentImpl = this;
        /**
         * Parent component whose linkEventsReporterProvider this child reads.
         */
        private final PaymentSheetComponentImpl componentImpl;

        /**
         * Runs initialize immediately, so the parent's fifth step must already be complete when
         * this is constructed.
         */
        LinkAnalyticsComponentImpl(PaymentSheetComponentImpl componentImpl) {
            this.componentImpl = componentImpl;
            initialize();
        }

        private void initialize() {
            // The raw provider is stored, then wrapped so this child returns one analytics object
            // from every a() call.
            linkAnalyticsProvider = DoubleCheck.provider(
                    defaultLinkAnalyticsProvider = com.stripe.android.link.analytics.b.a(
                            componentImpl.linkEventsReporterProvider));
        }

        @Override
        public com.stripe.android.link.analytics.d a() {
            return linkAnalyticsProvider.get();
        }
    }

    /**
     * Child component per link configuration, built by LinkComponentBuilder; it shares the
     * parent's repositories and reporters but caches its own session holder, auth, account manager
     * and attestation check.
     */
    private static final class LinkComponentImpl extends jm.f {
        Provider<com.stripe.android.link.r> configurationProvider;
        Provider<im.a_2> sessionHolderImplProvider;
        Provider<im.d> sessionHolderProvider;
        Provider<String> applicationIdProvider;
        Provider<DefaultLinkAuth> defaultLinkAuthProvider;
        Provider<com.stripe.android.link.account.h> linkAuthProvider;
        Provider<DefaultLinkAccountManager> defaultLinkAccountManagerProvider;
        Provider<com.stripe.android.link.account.g> linkAccountManagerProvider;
        Provider<DefaultLinkAttestationCheck> defaultLinkAttestationCheckProvider;
        Provider<com.stripe.android.link.attestation.b> linkAttestationCheckProvider;
        com.stripe.android.link.ui.inline.f inlineSignupHelper;
        Provider<jm.g> inlineSignupHelperFactoryProvider;
        private final LinkComponentImpl linkComponentImpl = this;
        private final PaymentSheetComponentImpl componentImpl;
        /**
         * The configuration passed to the builder; a() returns this same object.
         */
        private final com.stripe.android.link.r configuration;

        /**
         * Initialize reads parent fields from the fifth step, so this is only valid after the
         * parent is fully constructed.
         */
        LinkComponentImpl(PaymentSheetComponentImpl componentImpl, com.stripe.android.link.r configuration) {
            this.componentImpl = componentImpl;
            this.configuration = configuration;
            initialize(configuration);
        }

        private void initialize(com.stripe.android.link.r configurationParam) {
            // The configuration is wrapped in an InstanceFactory and feeds a memoized session
            // holder that auth and the attestation check share.
            sessionHolderProvider = DoubleCheck.provider(
                    sessionHolderImplProvider = im.b.a(configurationProvider = InstanceFactory.create(configurationParam)));
            // Builds its own application id provider from the parent's application instead of
            // reusing the parent's applicationIdProvider field.
            bl.b applicationIdFactory = (bl.b) (applicationIdProvider = bl.b.a(componentImpl.applicationProvider));
            // Auth must be assigned first because the account manager below receives
            // linkAuthProvider.
            linkAuthProvider = DoubleCheck.provider(defaultLinkAuthProvider = com.stripe.android.link.account.b.a(
                    sessionHolderProvider, componentImpl.linkRepositoryProvider, componentImpl.attestationProvider,
                    (Provider) componentImpl.paymentsAnalyticsReporterProvider, configurationProvider,
                    applicationIdFactory));
            // The account manager shares the parent's link account state and must be assigned
            // before the attestation check, which receives it.
            Provider linkAccountManager = linkAccountManagerProvider = DoubleCheck.provider(
                    defaultLinkAccountManagerProvider = com.stripe.android.link.account.a_2.a(
                            componentImpl.linkAccountStateProvider, configurationProvider,
                            componentImpl.linkRepositoryProvider, componentImpl.linkEventsReporterProvider,
                            (Provider) componentImpl.paymentsAnalyticsReporterProvider, jm.l.a(), linkAuthProvider));
            linkAttestationCheckProvider = DoubleCheck.provider(
                    defaultLinkAttestationCheckProvider = com.stripe.android.link.attestation.a_2.a(
                            sessionHolderProvider, componentImpl.attestationProvider, linkAccountManager,
                            configurationProvider, (Provider) componentImpl.paymentsAnalyticsReporterProvider,
                            componentImpl.workContextProvider));
            // The helper object is kept in a field and turned into the factory returned by b(); it
            // reads this child's account manager and the parent's reporter and logger.
            inlineSignupHelperFactoryProvider = jm.h.b(inlineSignupHelper = com.stripe.android.link.ui.inline.f.a(
                    configurationProvider, linkAccountManagerProvider, componentImpl.linkEventsReporterProvider,
                    componentImpl.loggerProvider));
        }

        @Override
        public com.stripe.android.link.r a() {
            return configuration;
        }

        @Override
        public jm.g b() {
            // Returns the inline signup helper factory built from this child's configuration.
            return inlineSignupHelperFactoryProvider.get();
        }

        @Override
        public com.stripe.android.link.account.g c() {
            // Memoized, so repeated calls on one child give the same account manager.
            return linkAccountManagerProvider.get();
        }

        @Override
        public com.stripe.android.link.attestation.b d() {
            // Memoized attestation check built from the same session holder and account manager as
            // the rest of this child.
            return linkAttestationCheckProvider.get();
        }

        @Override
        public im.d e() {
            // Memoized session holder shared with auth and the attestation check.
            return sessionHolderProvider.get();
        }
    }

    /**
     * Produced by the parent's link analytics builder provider; each a() builds a fresh child.
     */
    private static final class LinkAnalyticsComponentBuilder implements jm.c_2.a_2 {
        private final PaymentSheetComponentImpl componentImpl;

        @Override
        public jm.c_2 a() {
            return new LinkAnalyticsComponentImpl(componentImpl);
        }

        private LinkAnalyticsComponentBuilder(PaymentSheetComponentImpl componentImpl) {
            this.componentImpl = componentImpl;
        }
    }

    /**
     * Produced by the parent's link component builder provider; each a() call builds a fresh child
     * for the given configuration.
     */
    private static final class LinkComponentBuilder implements jm.f.a_2 {
        private final PaymentSheetComponentImpl componentImpl;

        @Override
        public jm.f a(com.stripe.android.link.r configuration) {
            // A null configuration is rejected here, before InstanceFactory inside the child would
            // receive it.
            Preconditions.checkNotNull(configuration);
            return new LinkComponentImpl(componentImpl, configuration);
        }

        private LinkComponentBuilder(PaymentSheetComponentImpl componentImpl) {
            this.componentImpl = componentImpl;
        }
    }
}
