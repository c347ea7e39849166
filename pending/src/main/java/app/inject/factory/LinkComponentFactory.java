/*
 * Builds the object graph for the Link activity. A factory checks the caller's arguments and
 * creates one component, whose constructor wires its Dagger providers in four ordered steps.
 * Caller values are wrapped as fixed providers. Objects that must be shared are wrapped in
 * DoubleCheck, so each component creates them once and hands out the same instance afterwards, as
 * with the Link account manager, error reporter and logger. Confirmation definitions for several
 * payment paths are gathered into one set that feeds a confirmation mediator and handler factory.
 * The activity view model receives these together with account, analytics and navigation objects,
 * and a nested factory creates an OAuth consent subcomponent that reuses the parent's
 * configuration and account manager.
 */
package app.inject.factory;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import analytics.AnalyticsReporter;
import analytics.AnalyticsReporterFactory;

import callbacks.AnalyticEventCallback;
import callbacks.CreateIntentWithConfirmationTokenCallback;
import callbacks.PreparePaymentMethodHandler;

import clock.ClockProvider;

import com.stripe.android.cards.CardAccountRangeRepository;
import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.networking.t0_2;
import com.stripe.android.core.utils.DurationProvider;
import com.stripe.android.link.LinkAccountUpdate;
import com.stripe.android.link.LinkActivityResult;
import com.stripe.android.link.LinkActivityViewModel;
import com.stripe.android.link.LinkExpressMode;
import com.stripe.android.link.WebLinkActivityContract;
import com.stripe.android.link.account.DefaultLinkAccountManager;
import com.stripe.android.link.account.DefaultLinkAuth;
import com.stripe.android.link.analytics.DefaultLinkEventsReporter;
import com.stripe.android.link.analytics.LinkEventsReporter;
import com.stripe.android.link.attestation.DefaultLinkAttestationCheck;
import com.stripe.android.link.confirmation.DefaultLinkConfirmationHandler;
import com.stripe.android.link.repositories.LinkApiRepository;
import com.stripe.android.link.s0_2;
import com.stripe.android.link.ui.oauth.OAuthConsentViewModel;
import com.stripe.android.link.v0_2;
import com.stripe.android.link.w0_2;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.networking.RequestSurface;
import com.stripe.android.networking.StripeApiRepository;
import com.stripe.android.networking.h0_2;
import com.stripe.android.paymentelement.confirmation.DefaultConfirmationHandler;
import com.stripe.android.paymentelement.confirmation.attestation.AttestationConfirmationDefinition;
import com.stripe.android.paymentelement.confirmation.intent.CheckoutSessionConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.ConfirmationTokenConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.DefaultIntentConfirmationInterceptorFactory;
import com.stripe.android.paymentelement.confirmation.intent.DeferredIntentConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.SharedPaymentTokenConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.g0_2;
import com.stripe.android.paymentelement.confirmation.intent.k0_2;
import com.stripe.android.paymentelement.confirmation.intent.l0_2;
import com.stripe.android.paymentelement.confirmation.intent.m0_2;
import com.stripe.android.paymentelement.confirmation.intent.n0_2;
import com.stripe.android.paymentelement.confirmation.intent.o0_2;
import com.stripe.android.paymentelement.confirmation.link.LinkPassthroughConfirmationDefinition;
import com.stripe.android.payments.core.analytics.ErrorReporter;
import com.stripe.android.paymentsheet.DefaultPrefsRepository;
import com.stripe.android.paymentsheet.addresselement.x1_2;
import com.stripe.android.paymentsheet.addresselement.y0_2;
import com.stripe.android.paymentsheet.analytics.DefaultEventReporter;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.repositories.CheckoutSessionRepository;

import confirmation.ConfirmationMediatorFactory;
import confirmation.ConfirmationPolicyProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import errors.ErrorReporterFactory;

import gate.DefaultLinkFeatureGate;
import gate.DefaultLinkFeatureGateFactory;
import gate.LinkFeatureGate;

import logging.Logger;

import payments.network.NetworkClientFactory;
import network.NetworkClientModuleFactory;

import oauth.OAuthArgs;

import payments.ApplicationIdFactory;
import payments.PaymentModule;
import payments.PaymentModuleStringFactory;
import payments.SessionConfigFactory;

import requests.RequestExecutorFactory;

import signup.SignupConfirmationDefinition;
import signup.SignupConfirmationDefinitionFactory;

import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Dependency graph backing the Link activity.
 */
public final class LinkComponentFactory {

    /**
     * Returns a new, stateless factory on each call, so one factory can create any number of
     * independent components and no graph state is kept here.
     */
    public static LinkActivityComponent.Factory create() {
        return new ComponentFactoryImpl();
    }

    /**
     * Holds no fields; every call to createLinkComponent yields a separate component with its own
     * cached singletons.
     */
    private static final class ComponentFactoryImpl implements LinkActivityComponent.Factory {

        @Override
        public LinkActivityComponent createLinkComponent(final com.stripe.android.link.r linkConfiguration, final com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadata, final Function0<String> publishableKeyProvider, final Function0<String> stripeAccountIdProvider, final String s, final Context context, final SavedStateHandle savedStateHandle, final Application application, final LinkExpressMode isModal, final com.stripe.android.link.v_2 instance, final LinkAccountUpdate.Value value, final RequestSurface surface, final Integer instance2) {
            // Each checkNotNull throws a NullPointerException at once, before any wiring, if one
            // of the twelve required arguments is null. The trailing Integer is deliberately not
            // checked, because it is bound later with InstanceFactory.createNullable and may
            // legitimately be null.
            Preconditions.checkNotNull(linkConfiguration);
            Preconditions.checkNotNull(paymentMethodMetadata);
            Preconditions.checkNotNull(publishableKeyProvider);
            Preconditions.checkNotNull(stripeAccountIdProvider);
            Preconditions.checkNotNull(s);
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(savedStateHandle);
            Preconditions.checkNotNull(application);
            Preconditions.checkNotNull(isModal);
            Preconditions.checkNotNull(instance);
            Preconditions.checkNotNull(value);
            Preconditions.checkNotNull(surface);

            // Fresh PaymentModule, d0_2 and NetworkClientFactory objects are made for every
            // component, so two components never share module state; all other inputs come
            // straight from the caller.
            return new LinkComponentImpl(new PaymentModule(), new com.stripe.android.paymentelement.confirmation.intent.d0_2(), new NetworkClientFactory(), linkConfiguration, paymentMethodMetadata, publishableKeyProvider, stripeAccountIdProvider, s, context, savedStateHandle, application, isModal, instance, value, surface, instance2);
        }
    }

    /**
     * One instance is one complete graph: providers wrapped in DoubleCheck cache their object for
     * the lifetime of this instance only, so a second component built by the factory gets new
     * account managers, reporters and view models.
     */
    private static final class LinkComponentImpl implements LinkActivityComponent {

        /**
         * Provider fields are assigned only by the four initialize methods and are never
         * reassigned afterwards. They are package-private so the nested OAuth subcomponent can
         * read linkAccountManagerProvider directly.
         */
        Provider<com.stripe.android.payments.core.analytics.c_2> defaultErrorReporterProvider;
        Provider<com.stripe.android.paymentelement.confirmation.l> confirmationOptionsProvider;
        Provider<ErrorReporter> errorReporterProvider;
        Provider<AttestationConfirmationDefinition> attestationConfirmationDefinitionProvider;
        Provider<LinkApiRepository> linkApiRepositoryProvider;
        Provider<SignupConfirmationDefinition> signupConfirmationDefinitionProvider;
        Provider<com.stripe.android.link.repositories.b> linkRepositoryProvider;
        Provider<LinkPassthroughConfirmationDefinition> linkPassthroughConfirmationDefinitionProvider;
        Provider<DurationProvider> durationProvider;
        Provider<Set<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>>> confirmationDefinitionsProvider;
        Provider<DefaultLinkEventsReporter> defaultLinkEventsReporterProvider;
        Provider<com.stripe.android.paymentelement.confirmation.g> confirmationMediatorProvider;
        Provider<LinkEventsReporter> linkEventsReporterProvider;
        Provider<DefaultPrefsRepository.b> prefsRepositoryFactoryProvider;
        Provider<com.stripe.android.link.v_2> linkLauncherArgsProvider;
        Provider<com.stripe.android.paymentelement.confirmation.h> confirmationHolderProvider;
        Provider<DefaultLinkFeatureGate> defaultLinkGateProvider;
        Provider<DefaultConfirmationHandler.c_2> defaultConfirmationHandlerFactoryProvider;
        Provider<LinkFeatureGate> linkGateProvider;
        Provider<EventReporter.Mode> eventReporterModeProvider;
        Provider<com.stripe.attestation.b> attestationClientProvider;
        Provider<com.stripe.android.core.networking.k> requestExecutorProvider;
        Provider<String> applicationIdProvider;
        Provider<AnalyticEventCallback> analyticEventCallbackProvider;
        Provider<DefaultLinkAuth> defaultLinkAuthProvider;
        Provider<DefaultEventReporter> defaultEventReporterProvider;
        Provider<com.stripe.android.link.account.h> linkAuthProvider;
        Provider<EventReporter> eventReporterProvider;
        Provider<DefaultLinkAccountManager> defaultLinkAccountManagerProvider;
        Provider<DefaultLinkAttestationCheck> defaultLinkAttestationCheckProvider;
        Provider<com.stripe.android.link.account.g> linkAccountManagerProvider;
        Provider<com.stripe.android.link.attestation.b> linkAttestationCheckProvider;
        Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> paymentMethodMetadataProvider;
        Provider<LinkExpressMode> expressModeProvider;
        Provider<Integer> configurationCodeProvider;
        Provider<com.stripe.android.uicore.navigation.n> navigatorProvider;
        Provider<DefaultLinkConfirmationHandler.a_2> defaultLinkConfirmationHandlerFactoryProvider;
        Provider<x1_2> addressLauncherProvider;
        Provider<com.stripe.android.link.confirmation.f.a_2> linkConfirmationHandlerFactoryProvider;
        /**
         * Fields that are not Provider-typed hold factory objects that the following line wraps
         * into a provider of the interface a consumer asks for; for example
         * walletViewModelFactoryImpl is turned into walletViewModelFactoryProvider in initialize4.
         */
        com.stripe.android.link.ui.wallet.f walletViewModelFactoryImpl;
        Provider<com.stripe.android.cards.i> defaultCardAccountRangeRepositoryFactoryProvider;
        Provider<com.stripe.android.link.ui.wallet.e.a_2> walletViewModelFactoryProvider;
        Provider<CardAccountRangeRepository.a_2> cardAccountRangeRepositoryFactoryProvider;
        Provider<LinkActivityViewModel> linkActivityViewModelProvider;
        Provider<LinkActivityComponent> componentProvider;
        Provider<com.stripe.android.link.u> linkNavigatorProvider;
        Provider<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> accountDefinitionProvider;
        Provider<v0_2> linkAddressHelperProvider;
        Provider<String> sessionIdProvider;
        Provider<com.stripe.android.paymentsheet.b> paymentSheetCallbackProvider;
        Provider<CreateIntentWithConfirmationTokenCallback> createIntentCallbackProvider;
        Provider<PreparePaymentMethodHandler> preparePaymentMethodHandlerProvider;
        Provider<com.stripe.android.core.networking.o.c_2> requestOptionsProvider;
        Provider<com.stripe.android.paymentelement.confirmation.intent.t> intentConfirmationInterceptorProvider;
        l0_2 intentInterceptorImpl;
        Provider<k0_2.a_2> intentInterceptorFactoryProvider;
        Provider<Boolean> deferredIntentFlagProvider;
        com.stripe.android.paymentelement.confirmation.intent.w_2 deferredIntentInterceptorImpl;
        Provider<SavedStateHandle> savedStateHandleProvider;
        Provider<DeferredIntentConfirmationInterceptor.a_2> deferredIntentInterceptorFactoryProvider;
        Provider<LinkAccountUpdate.Value> accountUpdateProvider;
        Provider<com.stripe.android.core.utils.i> utilsProvider;
        Provider<com.stripe.android.link.account.f> accountHolderProvider;
        com.stripe.android.paymentelement.confirmation.intent.d confirmationTokenInterceptorImpl;
        Provider<com.stripe.android.link.r> configurationProvider;
        Provider<ConfirmationTokenConfirmationInterceptor.b> confirmationTokenInterceptorFactoryProvider;
        Provider<Application> applicationProvider;
        n0_2 sharedPaymentTokenInterceptorImpl;
        Provider<RequestSurface> requestSurfaceProvider;
        Provider<SharedPaymentTokenConfirmationInterceptor.a_2> sharedPaymentTokenInterceptorFactoryProvider;
        Provider<Function0<String>> publishableKeyProviderProvider;
        Provider<String> paymentModuleStringProvider;
        Provider<Function0<String>> stripeAccountIdProviderProvider;
        Provider<com.stripe.android.paymentsheet.repositories.i> sessionConfigProvider;
        Provider<Context> contextProvider;
        Provider<t0_2> networkClientProvider;
        Provider<CoroutineContext> workContextProvider;
        Provider<CheckoutSessionRepository> checkoutSessionRepositoryProvider;
        Provider<Set<String>> productUsageProvider;
        com.stripe.android.paymentelement.confirmation.intent.a_2 checkoutSessionInterceptorImpl;
        Provider<PaymentAnalyticsRequestFactory> paymentAnalyticsRequestFactoryProvider;
        Provider<CheckoutSessionConfirmationInterceptor.a_2> checkoutSessionInterceptorFactoryProvider;
        Provider<Boolean> enableLoggingProvider;
        Provider<DefaultIntentConfirmationInterceptorFactory> defaultIntentConfirmationInterceptorFactoryProvider;
        Provider<Logger> loggerProvider;
        com.stripe.android.payments.paymentlauncher.o paymentLauncherImpl;
        Provider<DefaultAnalyticsRequestExecutor> defaultAnalyticsRequestExecutorProvider;
        Provider<com.stripe.android.payments.paymentlauncher.m> paymentLauncherFactoryProvider;
        Provider<StripeApiRepository> stripeApiRepositoryProvider;
        Provider<com.stripe.android.o> paymentConfigProvider;
        Provider<com.stripe.android.repository.a_2> repositoryProvider;
        Provider<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> intentConfirmationDefinitionProvider;
        Provider<Locale> localeProvider;
        Provider<AnalyticsReporter> attestationAnalyticsProvider;

        /**
         * Reference to this component, bound as componentProvider so the view model can receive
         * its owning component, and passed to each OAuth subcomponent factory.
         */
        private final LinkComponentImpl self = this;
        /**
         * Plain copies of constructor arguments, read directly by accessor methods and by
         * createStripeApiRepository and createPaymentAnalyticsRequestFactory without going through
         * a provider.
         */
        private final com.stripe.android.link.r configuration;
        private final Context context;
        private final Function0<String> publishableKeyProvider;
        private final RequestSurface surface;
        private final SavedStateHandle savedStateHandle;
        private final com.stripe.android.link.v_2 linkLauncherArgs;
        private final com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadata;

        /**
         * Stores the values that accessors return unwrapped, then wires every provider through the
         * four initialize steps.
         */
        LinkComponentImpl(PaymentModule paymentModuleParam, com.stripe.android.paymentelement.confirmation.intent.d0_2 intentConfigurationParam, NetworkClientFactory networkClientFactoryParam, com.stripe.android.link.r configurationParam, com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadataParam, Function0<String> publishableKeyProviderParam, Function0<String> stripeAccountIdProviderParam, String sessionIdParam, Context contextParam, SavedStateHandle savedStateHandleParam, Application applicationParam, LinkExpressMode expressModeParam, com.stripe.android.link.v_2 linkLauncherArgsParam, LinkAccountUpdate.Value initialAccountParam, RequestSurface surfaceParam, Integer configurationCodeParam) {
            this.configuration = configurationParam;
            this.context = contextParam;
            this.publishableKeyProvider = publishableKeyProviderParam;
            this.surface = surfaceParam;
            this.savedStateHandle = savedStateHandleParam;
            this.linkLauncherArgs = linkLauncherArgsParam;
            this.paymentMethodMetadata = paymentMethodMetadataParam;
            // The four steps must run in this order. Each step passes fields assigned by earlier
            // steps to factories, and Java passes whatever a field holds at that moment.
            // Reordering would therefore hand null providers into the graph:
            // defaultLinkAuthProvider in initialize2 needs linkRepositoryProvider from initialize,
            // and confirmationMediatorProvider in initialize4 needs the definition set built at
            // the end of initialize3.
            initialize(paymentModuleParam, intentConfigurationParam, networkClientFactoryParam, configurationParam, paymentMethodMetadataParam, publishableKeyProviderParam, stripeAccountIdProviderParam, sessionIdParam, contextParam, savedStateHandleParam, applicationParam, expressModeParam, linkLauncherArgsParam, initialAccountParam, surfaceParam, configurationCodeParam);
            initialize2(paymentModuleParam, intentConfigurationParam, networkClientFactoryParam, configurationParam, paymentMethodMetadataParam, publishableKeyProviderParam, stripeAccountIdProviderParam, sessionIdParam, contextParam, savedStateHandleParam, applicationParam, expressModeParam, linkLauncherArgsParam, initialAccountParam, surfaceParam, configurationCodeParam);
            initialize3(paymentModuleParam, intentConfigurationParam, networkClientFactoryParam, configurationParam, paymentMethodMetadataParam, publishableKeyProviderParam, stripeAccountIdProviderParam, sessionIdParam, contextParam, savedStateHandleParam, applicationParam, expressModeParam, linkLauncherArgsParam, initialAccountParam, surfaceParam, configurationCodeParam);
            initialize4(paymentModuleParam, intentConfigurationParam, networkClientFactoryParam, configurationParam, paymentMethodMetadataParam, publishableKeyProviderParam, stripeAccountIdProviderParam, sessionIdParam, contextParam, savedStateHandleParam, applicationParam, expressModeParam, linkLauncherArgsParam, initialAccountParam, surfaceParam, configurationCodeParam);
        }

        /**
         * Static accessor that lets OAuthConsentSubcomponentImpl read the private configuration
         * field through the component instance it holds.
         */
        static com.stripe.android.link.r configurationOf(LinkComponentImpl component) {
            return component.configuration;
        }

        /**
         * First wiring step: wraps the caller's values as fixed providers and builds the shared
         * infrastructure that later steps depend on: work context, product usage, logger,
         * analytics executor, Stripe API repository, error reporter, Link repository and Link
         * events reporter.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final PaymentModule paymentModuleParam, final com.stripe.android.paymentelement.confirmation.intent.d0_2 intentConfigurationParam, final NetworkClientFactory networkClientFactoryParam, final com.stripe.android.link.r configurationParam, final com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadataParam, final Function0<String> publishableKeyProviderParam, final Function0<String> stripeAccountIdProviderParam, final String sessionIdParam, final Context contextParam, final SavedStateHandle savedStateHandleParam, final Application applicationParam, final LinkExpressMode expressModeParam, final com.stripe.android.link.v_2 linkLauncherArgsParam, final LinkAccountUpdate.Value initialAccountParam, final RequestSurface surfaceParam, final Integer configurationCodeParam) {
            this.savedStateHandleProvider = InstanceFactory.create(savedStateHandleParam);
            this.accountUpdateProvider = InstanceFactory.create(initialAccountParam);
            // The account holder combines the saved state handle with the initial account update.
            // DoubleCheck makes it one holder per component, shared by the account manager, the
            // view model and accountStateHolder().
            this.accountHolderProvider = DoubleCheck.provider(AccountHolderFactory.create(savedStateHandleProvider, accountUpdateProvider));
            this.configurationProvider = InstanceFactory.create(configurationParam);
            this.applicationProvider = InstanceFactory.create(applicationParam);
            this.requestSurfaceProvider = InstanceFactory.create(surfaceParam);
            this.publishableKeyProviderProvider = InstanceFactory.create(publishableKeyProviderParam);
            this.stripeAccountIdProviderProvider = InstanceFactory.create(stripeAccountIdProviderParam);
            this.contextProvider = InstanceFactory.create(contextParam);
            // Work context and product usage are each cached once and passed to nearly every
            // network and analytics provider below, so all of them see the same instances.
            this.workContextProvider = DoubleCheck.provider(WorkContextFactory.create());
            this.productUsageProvider = DoubleCheck.provider(ProductUsageFactory.create());
            // Not wrapped in DoubleCheck, so this component does not cache what this provider
            // returns; createPaymentAnalyticsRequestFactory separately builds a new one per call.
            this.paymentAnalyticsRequestFactoryProvider = com.stripe.android.networking.f.a(contextProvider, publishableKeyProviderProvider, productUsageProvider);
            this.enableLoggingProvider = DoubleCheck.provider(EnableLoggingFactory.create());
            // The logger's behaviour is driven by the enable-logging flag cached on the previous
            // line, so both must be created in this order.
            this.loggerProvider = DoubleCheck.provider(LoggerFactory.create(enableLoggingProvider));
            this.defaultAnalyticsRequestExecutorProvider = com.stripe.android.core.networking.s.a(loggerProvider, workContextProvider);
            // The raw (Provider) casts let a provider declared with a concrete type fill a
            // parameter typed for another one; the resulting unchecked warnings are what the
            // method's annotation suppresses.
            this.stripeApiRepositoryProvider = h0_2.a(contextProvider, publishableKeyProviderProvider, requestSurfaceProvider, workContextProvider, productUsageProvider, paymentAnalyticsRequestFactoryProvider, (Provider) defaultAnalyticsRequestExecutorProvider, loggerProvider);
            this.repositoryProvider = DoubleCheck.provider(RepositoryFactory.create(loggerProvider, workContextProvider));
            this.localeProvider = DoubleCheck.provider(LocaleFactory.create());
            // Built uncached, then wrapped on the next line under the ErrorReporter type;
            // defaultErrorReporterProvider is read only there, so every consumer shares the single
            // cached reporter from errorReporterProvider.
            this.defaultErrorReporterProvider = ErrorReporterFactory.create((Provider) defaultAnalyticsRequestExecutorProvider, (Provider) paymentAnalyticsRequestFactoryProvider);
            this.errorReporterProvider = DoubleCheck.provider((Provider) defaultErrorReporterProvider);
            // Same pattern as the error reporter: the concrete Link API repository provider is
            // read only by the next line, which caches it under the repository interface that auth
            // and the account manager consume.
            this.linkApiRepositoryProvider = com.stripe.android.link.repositories.a_2.a(applicationProvider, requestSurfaceProvider, publishableKeyProviderProvider, stripeAccountIdProviderProvider, (Provider) stripeApiRepositoryProvider, repositoryProvider, workContextProvider, localeProvider, errorReporterProvider);
            this.linkRepositoryProvider = DoubleCheck.provider((Provider) linkApiRepositoryProvider);
            // One duration provider is shared by the Link events reporter, the attestation
            // analytics reporter and the default event reporter.
            this.durationProvider = DoubleCheck.provider(DurationProviderFactory.create());
            this.defaultLinkEventsReporterProvider = com.stripe.android.link.analytics.c_2.a((Provider) defaultAnalyticsRequestExecutorProvider, paymentAnalyticsRequestFactoryProvider, errorReporterProvider, workContextProvider, loggerProvider, durationProvider);
            // The cached events reporter is both injected into the account manager and returned by
            // linkEventsReporter(), so both use one instance.
            this.linkEventsReporterProvider = DoubleCheck.provider((Provider) defaultLinkEventsReporterProvider);
        }

        /**
         * Second wiring step: builds the feature gate, Link auth and account manager, the Link
         * confirmation handler factory, the card account range repository, the account
         * confirmation definition and the intent callback and interceptor pieces. It reads
         * configurationProvider, linkRepositoryProvider, errorReporterProvider,
         * accountHolderProvider and linkEventsReporterProvider from the first step.
         */
        @SuppressWarnings("unchecked")
        private void initialize2(final PaymentModule paymentModuleParam, final com.stripe.android.paymentelement.confirmation.intent.d0_2 intentConfigurationParam, final NetworkClientFactory networkClientFactoryParam, final com.stripe.android.link.r configurationParam, final com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadataParam, final Function0<String> publishableKeyProviderParam, final Function0<String> stripeAccountIdProviderParam, final String sessionIdParam, final Context contextParam, final SavedStateHandle savedStateHandleParam, final Application applicationParam, final LinkExpressMode expressModeParam, final com.stripe.android.link.v_2 linkLauncherArgsParam, final LinkAccountUpdate.Value initialAccountParam, final RequestSurface surfaceParam, final Integer configurationCodeParam) {
            this.linkLauncherArgsProvider = InstanceFactory.create(linkLauncherArgsParam);
            this.defaultLinkGateProvider = DefaultLinkFeatureGateFactory.create(configurationProvider);
            // The feature gate is derived only from the configuration and cached, so auth and the
            // attestation check in initialize4 consult the same gate.
            this.linkGateProvider = DoubleCheck.provider((Provider) defaultLinkGateProvider);
            this.attestationClientProvider = AttestationClientFactory.create(applicationProvider);
            this.applicationIdProvider = ApplicationIdFactory.create(applicationProvider);
            // Auth is assembled from the cached gate, repository, attestation client, error
            // reporter, configuration and application id, then cached on the next line as the auth
            // interface.
            this.defaultLinkAuthProvider = com.stripe.android.link.account.b.a(linkGateProvider, linkRepositoryProvider, attestationClientProvider, errorReporterProvider, configurationProvider, applicationIdProvider);
            this.linkAuthProvider = DoubleCheck.provider((Provider) defaultLinkAuthProvider);
            // The account manager receives the cached account holder, repository, events reporter,
            // launcher args and auth. Because the next line caches it, the view model, attestation
            // check, account and passthrough definitions, the OAuth consent view model and
            // linkAccountInteractor() all act on one manager.
            this.defaultLinkAccountManagerProvider = com.stripe.android.link.account.a_2.a(accountHolderProvider, configurationProvider, linkRepositoryProvider, linkEventsReporterProvider, errorReporterProvider, linkLauncherArgsProvider, linkAuthProvider);
            this.linkAccountManagerProvider = DoubleCheck.provider((Provider) defaultLinkAccountManagerProvider);
            this.paymentMethodMetadataProvider = InstanceFactory.create(paymentMethodMetadataParam);
            // createNullable accepts the unchecked Integer argument, so a null configuration code
            // reaches the Link confirmation handler factory as null instead of failing here.
            this.configurationCodeProvider = InstanceFactory.createNullable(configurationCodeParam);
            this.defaultLinkConfirmationHandlerFactoryProvider = com.stripe.android.link.confirmation.e.a(configurationProvider, paymentMethodMetadataProvider, configurationCodeProvider, loggerProvider);
            // ConfirmationHandlerFactoryBinding adapts the default Link confirmation handler
            // factory to the type linkConfirmationHandler() returns, and DoubleCheck keeps one
            // instance per component.
            this.linkConfirmationHandlerFactoryProvider = DoubleCheck.provider(ConfirmationHandlerFactoryBinding.create(defaultLinkConfirmationHandlerFactoryProvider));
            this.defaultCardAccountRangeRepositoryFactoryProvider = com.stripe.android.cards.j.a(contextProvider, productUsageProvider, requestSurfaceProvider, (Provider) defaultAnalyticsRequestExecutorProvider);
            // Cached, so every call to cardAccountRangeRepository() returns the same factory
            // object.
            this.cardAccountRangeRepositoryFactoryProvider = DoubleCheck.provider((Provider) defaultCardAccountRangeRepositoryFactoryProvider);
            // Binds this still-initialising component as a fixed provider; it only stores the
            // reference, which the view model provider in initialize4 then receives.
            this.componentProvider = InstanceFactory.create((LinkActivityComponent) self);
            // The account confirmation definition is built from the shared account manager and
            // later becomes one of the five entries in the confirmation definition set.
            this.accountDefinitionProvider = AccountConfirmationDefinitionFactory.create((Provider) linkAccountManagerProvider);
            this.sessionIdProvider = InstanceFactory.create(sessionIdParam);
            this.paymentSheetCallbackProvider = com.stripe.android.paymentelement.confirmation.intent.e0_2.a(intentConfigurationParam, sessionIdProvider);
            this.createIntentCallbackProvider = com.stripe.android.paymentelement.confirmation.intent.f0_2.a(intentConfigurationParam, sessionIdProvider);
            this.preparePaymentMethodHandlerProvider = com.stripe.android.paymentelement.confirmation.intent.h0_2.a(intentConfigurationParam, sessionIdProvider);
            // Request options are built from the publishable key and account id functions, and the
            // same provider is passed to every interceptor factory in this step and the next.
            this.requestOptionsProvider = com.stripe.android.core.networking.p.a(publishableKeyProviderProvider, stripeAccountIdProviderProvider);
            this.intentConfirmationInterceptorProvider = com.stripe.android.paymentelement.confirmation.intent.u.a(paymentSheetCallbackProvider, createIntentCallbackProvider, preparePaymentMethodHandlerProvider, errorReporterProvider, requestOptionsProvider);
            // The l0_2 object built from the request options is wrapped by m0_2 into
            // intentInterceptorFactoryProvider, one of the six interceptor sources combined in
            // initialize3.
            this.intentInterceptorImpl = l0_2.a(requestOptionsProvider);
            this.intentInterceptorFactoryProvider = m0_2.b(intentInterceptorImpl);
        }

        /**
         * Third wiring step: builds the interceptor factories for the deferred,
         * confirmation-token, shared-payment-token and checkout-session paths and combines them.
         * It then builds the intent, attestation, signup and passthrough confirmation definitions
         * and ends by collecting all five definitions into one set.
         */
        @SuppressWarnings("unchecked")
        private void initialize3(final PaymentModule paymentModuleParam, final com.stripe.android.paymentelement.confirmation.intent.d0_2 intentConfigurationParam, final NetworkClientFactory networkClientFactoryParam, final com.stripe.android.link.r configurationParam, final com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadataParam, final Function0<String> publishableKeyProviderParam, final Function0<String> stripeAccountIdProviderParam, final String sessionIdParam, final Context contextParam, final SavedStateHandle savedStateHandleParam, final Application applicationParam, final LinkExpressMode expressModeParam, final com.stripe.android.link.v_2 linkLauncherArgsParam, final LinkAccountUpdate.Value initialAccountParam, final RequestSurface surfaceParam, final Integer configurationCodeParam) {
            this.deferredIntentFlagProvider = DoubleCheck.provider(DeferredIntentFlagFactory.create());
            // The deferred-intent interceptor takes the Stripe API repository, request options and
            // the cached deferred-intent flag; x_2 wraps it as a factory provider.
            this.deferredIntentInterceptorImpl = com.stripe.android.paymentelement.confirmation.intent.w_2.a((Provider) stripeApiRepositoryProvider, requestOptionsProvider, deferredIntentFlagProvider);
            this.deferredIntentInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.x_2.b(deferredIntentInterceptorImpl);
            // The utils provider is derived from the context and is reused by the default event
            // reporter in initialize4.
            this.utilsProvider = com.stripe.android.core.utils.j.a(contextProvider);
            this.confirmationTokenInterceptorImpl = com.stripe.android.paymentelement.confirmation.intent.d.a(contextProvider, (Provider) stripeApiRepositoryProvider, requestOptionsProvider, (Provider) utilsProvider);
            this.confirmationTokenInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.e.b(confirmationTokenInterceptorImpl);
            this.sharedPaymentTokenInterceptorImpl = n0_2.a(errorReporterProvider, (Provider) stripeApiRepositoryProvider, requestOptionsProvider);
            this.sharedPaymentTokenInterceptorFactoryProvider = o0_2.b(sharedPaymentTokenInterceptorImpl);
            this.paymentModuleStringProvider = PaymentModuleStringFactory.create(paymentModuleParam);
            // Session config combines the application id from initialize2 with the string derived
            // from the PaymentModule object created by the outer factory.
            this.sessionConfigProvider = SessionConfigFactory.create(applicationIdProvider, paymentModuleStringProvider);
            this.networkClientProvider = NetworkClientModuleFactory.create(networkClientFactoryParam, loggerProvider, workContextProvider);
            // The checkout session repository needs the session config, network client, analytics
            // executor and request factory, and both key functions; only the checkout-session
            // interceptor below consumes it.
            this.checkoutSessionRepositoryProvider = com.stripe.android.paymentsheet.repositories.a_2.a(sessionConfigProvider, networkClientProvider, (Provider) defaultAnalyticsRequestExecutorProvider, paymentAnalyticsRequestFactoryProvider, publishableKeyProviderProvider, stripeAccountIdProviderProvider);
            this.checkoutSessionInterceptorImpl = com.stripe.android.paymentelement.confirmation.intent.a_2.a(contextProvider, (Provider) stripeApiRepositoryProvider, checkoutSessionRepositoryProvider, requestOptionsProvider);
            this.checkoutSessionInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.b.b(checkoutSessionInterceptorImpl);
            // Combines the base intent interceptor with the five interceptor factory providers
            // built above into one DefaultIntentConfirmationInterceptorFactory provider, which the
            // intent confirmation definition receives.
            this.defaultIntentConfirmationInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.p.a(intentConfirmationInterceptorProvider, intentInterceptorFactoryProvider, deferredIntentInterceptorFactoryProvider, confirmationTokenInterceptorFactoryProvider, sharedPaymentTokenInterceptorFactoryProvider, checkoutSessionInterceptorFactoryProvider);
            this.paymentLauncherImpl = com.stripe.android.payments.paymentlauncher.o.a(enableLoggingProvider, productUsageProvider);
            // The payment launcher object built from the logging flag and product usage is wrapped
            // by n.b into the provider the intent definition takes.
            this.paymentLauncherFactoryProvider = com.stripe.android.payments.paymentlauncher.n.b(paymentLauncherImpl);
            this.paymentConfigProvider = DoubleCheck.provider(PaymentConfigFactory.create(contextProvider));
            // The intent confirmation definition is derived from the d0_2 module, the combined
            // interceptor factory, the payment launcher factory and the cached payment config.
            this.intentConfirmationDefinitionProvider = g0_2.a(intentConfigurationParam, (Provider) defaultIntentConfirmationInterceptorFactoryProvider, paymentLauncherFactoryProvider, paymentConfigProvider);
            this.attestationAnalyticsProvider = AnalyticsReporterFactory.create((Provider) defaultAnalyticsRequestExecutorProvider, (Provider) paymentAnalyticsRequestFactoryProvider, durationProvider);
            // One confirmation options provider, built from ConfirmationPolicyProvider, is passed
            // to both the attestation and the signup definitions.
            this.confirmationOptionsProvider = com.stripe.android.paymentelement.confirmation.m.a(ConfirmationPolicyProvider.create());
            // The attestation definition shares the attestation client and application id with
            // Link auth from initialize2, and reports through the attestation analytics reporter
            // built two lines above.
            this.attestationConfirmationDefinitionProvider = com.stripe.android.paymentelement.confirmation.attestation.a_2.a(errorReporterProvider, attestationClientProvider, com.stripe.android.paymentelement.confirmation.attestation.c_2.a(), workContextProvider, attestationAnalyticsProvider, publishableKeyProviderProvider, productUsageProvider, applicationIdProvider, (Provider) confirmationOptionsProvider);
            this.signupConfirmationDefinitionProvider = SignupConfirmationDefinitionFactory.create(errorReporterProvider, ClockProvider.create(), publishableKeyProviderProvider, productUsageProvider, (Provider) confirmationOptionsProvider);
            // The passthrough definition is built from the shared account manager, like the
            // account definition in initialize2.
            this.linkPassthroughConfirmationDefinitionProvider = com.stripe.android.paymentelement.confirmation.link.e.a(linkAccountManagerProvider);
            // Must stay the last line of this step: the set builder reads the account definition
            // from initialize2 and the four definitions assigned above, and any field still null
            // at this point would be added to the builder as null.
            this.confirmationDefinitionsProvider = buildConfirmationDefinitions(paymentModuleParam, intentConfigurationParam, networkClientFactoryParam, configurationParam, paymentMethodMetadataParam, publishableKeyProviderParam, stripeAccountIdProviderParam, sessionIdParam, contextParam, savedStateHandleParam, applicationParam, expressModeParam, linkLauncherArgsParam, initialAccountParam, surfaceParam, configurationCodeParam);
        }

        /**
         * Final wiring step: builds the confirmation mediator and handler factory, the event
         * reporter, the attestation check, navigation and address helpers. Last comes the activity
         * view model provider, which needs nearly every provider wired before it.
         */
        @SuppressWarnings("unchecked")
        private void initialize4(final PaymentModule paymentModuleParam, final com.stripe.android.paymentelement.confirmation.intent.d0_2 intentConfigurationParam, final NetworkClientFactory networkClientFactoryParam, final com.stripe.android.link.r configurationParam, final com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadataParam, final Function0<String> publishableKeyProviderParam, final Function0<String> stripeAccountIdProviderParam, final String sessionIdParam, final Context contextParam, final SavedStateHandle savedStateHandleParam, final Application applicationParam, final LinkExpressMode expressModeParam, final com.stripe.android.link.v_2 linkLauncherArgsParam, final LinkAccountUpdate.Value initialAccountParam, final RequestSurface surfaceParam, final Integer configurationCodeParam) {
            // The mediator is given the whole definition set, so all five definitions reach it
            // through this one provider.
            this.confirmationMediatorProvider = ConfirmationMediatorFactory.create(confirmationDefinitionsProvider);
            this.prefsRepositoryFactoryProvider = com.stripe.android.paymentsheet.t.a(contextProvider, workContextProvider);
            // The confirmation holder is built from the prefs repository factory, which depends on
            // the context and work context.
            this.confirmationHolderProvider = com.stripe.android.paymentelement.confirmation.i.a(prefsRepositoryFactoryProvider);
            // The confirmation handler factory combines the mediator with the shared saved state
            // handle, error reporter, work context, logger and confirmation holder; the view model
            // receives it below.
            this.defaultConfirmationHandlerFactoryProvider = com.stripe.android.paymentelement.confirmation.j.a(confirmationMediatorProvider, savedStateHandleProvider, errorReporterProvider, workContextProvider, loggerProvider, (Provider) confirmationHolderProvider);
            this.eventReporterModeProvider = DoubleCheck.provider(EventReporterModeFactory.create());
            this.requestExecutorProvider = RequestExecutorFactory.create(contextProvider, workContextProvider, loggerProvider);
            this.analyticEventCallbackProvider = AnalyticEventCallbackFactory.create(sessionIdProvider);
            // The default event reporter draws on the cached event reporter mode, both analytics
            // executors, the request factory, the duration provider, the session-based analytic
            // callback, the utils provider and the payment method metadata. The next line caches
            // it so eventReporter() and the view model share one reporter.
            this.defaultEventReporterProvider = com.stripe.android.paymentsheet.analytics.a_2.a(contextProvider, eventReporterModeProvider, (Provider) defaultAnalyticsRequestExecutorProvider, requestExecutorProvider, paymentAnalyticsRequestFactoryProvider, durationProvider, analyticEventCallbackProvider, workContextProvider, (Provider) utilsProvider, paymentMethodMetadataProvider);
            this.eventReporterProvider = DoubleCheck.provider((Provider) defaultEventReporterProvider);
            // The attestation check reuses the cached gate, attestation client and account
            // manager, so it evaluates the same account state the view model sees.
            this.defaultLinkAttestationCheckProvider = com.stripe.android.link.attestation.a_2.a(linkGateProvider, attestationClientProvider, linkAccountManagerProvider, configurationProvider, errorReporterProvider, workContextProvider);
            this.linkAttestationCheckProvider = DoubleCheck.provider((Provider) defaultLinkAttestationCheckProvider);
            this.expressModeProvider = InstanceFactory.create(expressModeParam);
            // Cached, so navigationController() and the view model constructed below get the same
            // navigator instance.
            this.navigatorProvider = DoubleCheck.provider(com.stripe.android.uicore.navigation.p.a());
            // Cached; addressElementLauncher() returns the same object that is cast and injected
            // into the view model.
            this.addressLauncherProvider = DoubleCheck.provider(AddressLauncherFactory.create());
            this.walletViewModelFactoryImpl = com.stripe.android.link.ui.wallet.f.a(configurationProvider, linkLauncherArgsProvider);
            this.walletViewModelFactoryProvider = com.stripe.android.link.ui.wallet.g.b(walletViewModelFactoryImpl);
            // Cached, so linkActivityViewModel() returns one view model per component. It is given
            // the component itself and the shared confirmation handler factories, account manager
            // and holder, event reporter, configuration, metadata, attestation check, saved state,
            // express mode, navigator, launcher args, address launcher and wallet factory.
            this.linkActivityViewModelProvider = DoubleCheck.provider(com.stripe.android.link.m.a(componentProvider, (Provider) defaultConfirmationHandlerFactoryProvider, linkConfirmationHandlerFactoryProvider, linkAccountManagerProvider, accountHolderProvider, eventReporterProvider, configurationProvider, paymentMethodMetadataProvider, linkAttestationCheckProvider, savedStateHandleProvider, expressModeProvider, navigatorProvider, linkLauncherArgsProvider, (Provider) addressLauncherProvider, walletViewModelFactoryProvider));
            this.linkNavigatorProvider = DoubleCheck.provider(s0_2.a());
            this.linkAddressHelperProvider = DoubleCheck.provider(w0_2.a());
        }

        /**
         * Each call builds a new StripeApiRepository, with its own new analytics request factory
         * and executor, separate from the one behind stripeApiRepositoryProvider. It does share
         * the component's cached work context, product usage set and logger.
         */
        StripeApiRepository createStripeApiRepository() {
            return new StripeApiRepository(context, publishableKeyProvider, surface, workContextProvider.get(), productUsageProvider.get(), createPaymentAnalyticsRequestFactory(), createAnalyticsRequestExecutor(), loggerProvider.get());
        }

        @Override
        public LinkActivityViewModel linkActivityViewModel() {
            // Same instance on every call for this component, because the provider is wrapped in
            // DoubleCheck.
            return linkActivityViewModelProvider.get();
        }

        @Override
        public SavedStateHandle savedStateHandle() {
            // Returns the stored handle, the same object bound in savedStateHandleProvider and
            // given to the account holder, confirmation handler and view model.
            return savedStateHandle;
        }

        @Override
        public com.stripe.android.uicore.navigation.n navigationController() {
            return navigatorProvider.get();
        }

        @Override
        public com.stripe.android.link.account.g linkAccountInteractor() {
            // Returns the cached account manager that the view model and OAuth consent flow also
            // hold.
            return linkAccountManagerProvider.get();
        }

        @Override
        public com.stripe.android.link.account.f accountStateHolder() {
            return accountHolderProvider.get();
        }

        @Override
        public com.stripe.android.link.confirmation.f.a_2 linkConfirmationHandler() {
            // Returns the cached Link confirmation handler factory, the same one injected into the
            // view model.
            return linkConfirmationHandlerFactoryProvider.get();
        }

        @Override
        public CardAccountRangeRepository.a_2 cardAccountRangeRepository() {
            return cardAccountRangeRepositoryFactoryProvider.get();
        }

        @Override
        public com.stripe.android.link.r getConfiguration() {
            return configuration;
        }

        @Override
        public com.stripe.android.link.ui.oauth.w_2.a_2 oauthConsentSubcomponentFactory() {
            // A new factory object is returned on each call, but every factory and every
            // subcomponent it creates reads from this same component.
            return new OAuthConsentSubcomponentFactoryImpl(self);
        }

        @Override
        public WebLinkActivityContract webLinkContract() {
            // Each call builds a fresh repository through createStripeApiRepository, while the
            // error reporter is the component's shared cached one.
            return new WebLinkActivityContract(createStripeApiRepository(), errorReporterProvider.get());
        }

        @Override
        public LinkEventsReporter linkEventsReporter() {
            return linkEventsReporterProvider.get();
        }

        @Override
        public Logger analyticsRequestExecutor() {
            // Returns the component's cached Logger, the same instance passed to the repositories,
            // executors and confirmation handler factory.
            return loggerProvider.get();
        }

        @Override
        public EventReporter eventReporter() {
            // Same cached reporter that was injected into the view model.
            return eventReporterProvider.get();
        }

        @Override
        public com.stripe.android.link.v_2 linkLauncherArgs() {
            // Returns the stored launcher args directly; linkLauncherArgsProvider wraps the same
            // object for the graph.
            return linkLauncherArgs;
        }

        @Override
        public y0_2 addressElementLauncher() {
            return addressLauncherProvider.get();
        }

        @Override
        public v0_2 linkAddressHelper() {
            return linkAddressHelperProvider.get();
        }

        @Override
        public com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadata() {
            // Returns the stored metadata directly; paymentMethodMetadataProvider wraps the same
            // object for the graph.
            return paymentMethodMetadata;
        }

        @Override
        public com.stripe.android.link.ui.wallet.e.a_2 walletViewModelFactory() {
            // Goes through the wallet factory provider built from configuration and launcher args,
            // and returns the same provider path the view model uses.
            return walletViewModelFactoryProvider.get();
        }

        @Override
        public com.stripe.android.link.u linkNavigator() {
            return linkNavigatorProvider.get();
        }

        /**
         * New executor per call, built from the cached logger and work context; only
         * createStripeApiRepository calls it.
         */
        DefaultAnalyticsRequestExecutor createAnalyticsRequestExecutor() {
            return new DefaultAnalyticsRequestExecutor(loggerProvider.get(), workContextProvider.get());
        }

        /**
         * New request factory per call from the stored context and key function plus the cached
         * product usage set; only createStripeApiRepository calls it.
         */
        PaymentAnalyticsRequestFactory createPaymentAnalyticsRequestFactory() {
            return new PaymentAnalyticsRequestFactory(context, publishableKeyProvider, productUsageProvider.get());
        }

        // Collects the confirmation definitions available to the Link flow.
        SetFactory<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> buildConfirmationDefinitions(PaymentModule paymentModuleParam, com.stripe.android.paymentelement.confirmation.intent.d0_2 intentConfigurationParam, NetworkClientFactory networkClientFactoryParam, com.stripe.android.link.r configurationParam, com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadataParam, Function0<String> publishableKeyProviderParam, Function0<String> stripeAccountIdProviderParam, String sessionIdParam, Context contextParam, SavedStateHandle savedStateHandleParam, Application applicationParam, LinkExpressMode expressModeParam, com.stripe.android.link.v_2 linkLauncherArgsParam, LinkAccountUpdate.Value initialAccountParam, RequestSurface surfaceParam, Integer configurationCodeParam) {
            // Sized for five individual providers and no collection providers, matching the five
            // addProvider calls below. The built set provider is not wrapped in DoubleCheck by
            // this component.
            SetFactory.Builder<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> setBuilder = SetFactory.builder(5, 0);
            setBuilder.addProvider(accountDefinitionProvider);
            setBuilder.addProvider(intentConfirmationDefinitionProvider);
            setBuilder.addProvider(attestationConfirmationDefinitionProvider);
            setBuilder.addProvider(signupConfirmationDefinitionProvider);
            setBuilder.addProvider(linkPassthroughConfirmationDefinitionProvider);
            return setBuilder.build();
        }
    }

    /**
     * Short-lived child of a LinkComponentImpl that carries the OAuth arguments and result
     * callback, and builds a consent view model from them plus the parent's shared objects.
     */
    private static final class OAuthConsentSubcomponentImpl implements com.stripe.android.link.ui.oauth.w_2 {

        private final OAuthConsentSubcomponentImpl self = this;
        private final LinkComponentImpl componentImpl;
        private final OAuthArgs oauthArgs;
        private final Function1<? super LinkActivityResult, Unit> resultCallback;

        OAuthConsentSubcomponentImpl(LinkComponentImpl componentImpl, OAuthArgs oauthArgs, Function1<? super LinkActivityResult, Unit> resultCallback) {
            this.componentImpl = componentImpl;
            this.oauthArgs = oauthArgs;
            this.resultCallback = resultCallback;
        }

        @Override
        public OAuthConsentViewModel a() {
            // Each call builds a new OAuthConsentViewModel. Configuration comes through the
            // parent's static accessor, and the account manager is the parent's cached instance,
            // so consent and the activity view model act on one manager.
            return new OAuthConsentViewModel(oauthArgs, LinkComponentImpl.configurationOf(componentImpl), componentImpl.linkAccountManagerProvider.get(), resultCallback);
        }
    }

    /**
     * Bound to one parent component; each call to a creates a separate subcomponent for that
     * parent.
     */
    private static final class OAuthConsentSubcomponentFactoryImpl implements com.stripe.android.link.ui.oauth.w_2.a_2 {

        private final LinkComponentImpl componentImpl;

        @Override
        public com.stripe.android.link.ui.oauth.w_2 a(final OAuthArgs instance, final Function1<? super LinkActivityResult, Unit> instance2) {
            // Both the OAuth arguments and the result callback are required; a null for either
            // throws a NullPointerException before any subcomponent is created.
            Preconditions.checkNotNull(instance);
            Preconditions.checkNotNull(instance2);

            return new OAuthConsentSubcomponentImpl(componentImpl, instance, instance2);
        }

        private OAuthConsentSubcomponentFactoryImpl(final LinkComponentImpl componentImpl) {
            this.componentImpl = componentImpl;
        }
    }
}
