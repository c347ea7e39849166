/*
 * Builds the Dagger object graph behind the embedded payment sheet activity. A factory checks the
 * caller's inputs and creates ComponentImpl, which wires providers for networking, analytics,
 * Link, Google Pay, payment confirmation and the form and manage screens. The constructor fills
 * provider fields in five init steps, and their order matters because each step passes on fields
 * set by earlier steps. Providers wrapped in DoubleCheck hold one instance per component. Two
 * DelegateFactory placeholders close dependency cycles among the navigator, the
 * saved-payment-method mutator and the update-screen interactor. Link inline and Link analytics
 * subcomponents are built on demand and read the parent component's providers.
 */
package com.stripe.android.paymentelement.embedded.sheet;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.common.taptoadd.DefaultTapToAddHelper;
import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.networking.k;
import com.stripe.android.core.networking.s;
import com.stripe.android.core.networking.t0_2;
import com.stripe.android.googlepaylauncher.t;
import com.stripe.android.link.LinkActivityContract;
import com.stripe.android.link.NativeLinkActivityContract;
import com.stripe.android.link.RealLinkConfigurationCoordinator;
import com.stripe.android.link.WebLinkActivityContract;
import com.stripe.android.link.account.DefaultLinkAccountManager;
import com.stripe.android.link.account.DefaultLinkAuth;
import com.stripe.android.link.analytics.DefaultLinkEventsReporter;
import com.stripe.android.link.analytics.LinkEventsReporter;
import com.stripe.android.link.attestation.DefaultLinkAttestationCheck;
import com.stripe.android.link.q0_2;
import com.stripe.android.link.repositories.LinkApiRepository;
import com.stripe.android.link.u0_2;
import com.stripe.android.link.y_2;
import com.stripe.android.link.z_2;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.networking.RequestSurface;
import com.stripe.android.networking.StripeApiRepository;
import com.stripe.android.paymentelement.confirmation.ConfirmationHandler;
import com.stripe.android.paymentelement.confirmation.DefaultConfirmationHandler;
import com.stripe.android.paymentelement.confirmation.attestation.AttestationConfirmationDefinition;
import com.stripe.android.paymentelement.confirmation.cardart.PaymentOptionCardArtPrefetchConfirmationDefinition;
import com.stripe.android.paymentelement.confirmation.intent.CheckoutSessionConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.ConfirmationTokenConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.DefaultIntentConfirmationInterceptorFactory;
import com.stripe.android.paymentelement.confirmation.intent.DeferredIntentConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.SharedPaymentTokenConfirmationInterceptor;
import com.stripe.android.paymentelement.confirmation.intent.d0_2;
import com.stripe.android.paymentelement.confirmation.intent.e0_2;
import com.stripe.android.paymentelement.confirmation.intent.f0_2;
import com.stripe.android.paymentelement.confirmation.intent.g0_2;
import com.stripe.android.paymentelement.confirmation.intent.h0_2;
import com.stripe.android.paymentelement.confirmation.intent.k0_2;
import com.stripe.android.paymentelement.confirmation.intent.u;
import com.stripe.android.paymentelement.confirmation.intent.x_2;
import com.stripe.android.paymentelement.embedded.form.EmbeddedFormInteractorFactory;
import com.stripe.android.paymentelement.embedded.manage.DefaultEmbeddedManageScreenInteractorFactory;
import com.stripe.android.paymentelement.embedded.manage.DefaultEmbeddedUpdateScreenInteractorFactory;
import com.stripe.android.paymentelement.embedded.manage.ManageSavedPaymentMethodMutatorFactory;
import com.stripe.android.paymentelement.embedded.manage.j;
import com.stripe.android.paymentelement.embedded.o;
import com.stripe.android.payments.paymentlauncher.m;
import com.stripe.android.paymentsheet.DefaultPrefsRepository;
import com.stripe.android.paymentsheet.SavedPaymentMethodMutator;
import com.stripe.android.paymentsheet.analytics.DefaultEventReporter;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.c0_2;
import com.stripe.android.paymentsheet.repositories.CheckoutSessionRepository;
import com.stripe.android.paymentsheet.repositories.CustomerApiRepository;
import com.stripe.android.paymentsheet.repositories.DefaultSavedPaymentMethodRepository;
import com.stripe.android.paymentsheet.repositories.l;
import com.stripe.android.paymentsheet.verticalmode.p2_2;
import com.stripe.android.uicore.image.v_2;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import di.factories.q;

import embedded.n;

import java.util.Locale;
import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.StateFlow;

import mn.p;
import mn.r;

import um.o0_2;

/**
 * Entry point for building the sheet's graph; callers get a factory here and pass it the per-sheet
 * inputs.
 */
public final class EmbeddedSheetComponent {

    /**
     * Each call returns a new ComponentFactory. The factory keeps no state, so every component it
     * builds is an independent graph.
     */
    public static m0_2.a_2 factory() {

        return new ComponentFactory();
    }

    private static final class ComponentFactory implements m0_2.a_2 {
        /**
         * Validates the required inputs and builds one ComponentImpl. themeResId and
         * viewModelStore are not null-checked, and the component later wraps them with
         * createNullable, so null is an accepted value for both. A null in any of the other six
         * checked arguments throws before any wiring starts.
         */
        @Override
        public m0_2 a(
                com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadata,
                Integer themeResId,
                wm.g initialSelection,
                String publishableKey,
                Application application,
                SavedStateHandle savedStateHandle,
                o0_2 viewModelStore,
                o embeddedViewState
        ) {
            Preconditions.checkNotNull(paymentMethodMetadata);
            Preconditions.checkNotNull(initialSelection);
            Preconditions.checkNotNull(publishableKey);
            Preconditions.checkNotNull(application);
            Preconditions.checkNotNull(savedStateHandle);
            Preconditions.checkNotNull(embeddedViewState);
            // Fresh module objects are created for every component, so no module state is shared
            // between components built by separate calls.
            return new ComponentImpl(
                    new ol.a_2(),
                    new com.stripe.android.networking.g(),
                    new p(),
                    new ol.g(),
                    new fl.d(),
                    new bl.f(),
                    new d0_2(),
                    paymentMethodMetadata,
                    themeResId,
                    initialSelection,
                    publishableKey,
                    application,
                    savedStateHandle,
                    viewModelStore,
                    embeddedViewState
            );
        }
    }

    /**
     * Holds one provider field per binding. The fields are package-visible so the nested Link
     * subcomponents can read the parent's bindings, and they are filled by the constructor's init
     * steps before any binding is requested.
     */
    private static final class ComponentImpl implements m0_2 {
        Provider<hl.a_2> nfcScanAvailabilityProvider;
        t googlePayLauncherFactory;
        Provider<fl.c_2> nfcReaderProvider;
        Provider<gm.e> googlePayLauncherFactoryProvider;
        Provider<com.stripe.android.common.nfcscan.c_2> nfcScanHelperProvider;
        Provider<dn.c_2> googlePayConfirmationDefinitionProvider;
        Provider<q> formHelperFactoryProvider;
        Provider<NativeLinkActivityContract> nativeLinkActivityContractProvider;
        Provider<wm.g> initialSelectionProvider;
        Provider<WebLinkActivityContract> webLinkActivityContractProvider;
        Provider<n> embeddedFormStateProvider;
        Provider<LinkActivityContract> linkActivityContractProvider;
        Provider<com.stripe.android.paymentsheet.b> createIntentCallbackProvider;
        Provider<y_2> linkPaymentLauncherProvider;
        Provider<wm.e> confirmationTokenCallbackProvider;
        Provider<com.stripe.android.link.account.f> linkAccountHolderProvider;
        Provider<wm.h> sharedPaymentTokenHandlerProvider;
        Provider<com.stripe.android.paymentelement.confirmation.link.a_2> linkConfirmationDefinitionProvider;
        Provider<com.stripe.android.payments.core.analytics.c_2> errorReporterProvider;
        Provider<Set<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>>> confirmationDefinitionSetProvider;
        Provider<Function0<String>> stripeAccountIdFunctionProvider;
        Provider<com.stripe.android.paymentelement.confirmation.g> confirmationRegistryProvider;
        Provider<com.stripe.android.core.networking.o.c_2> apiRequestOptionsProvider;
        Provider<DefaultPrefsRepository.b> prefsRepositoryFactoryProvider;
        Provider<com.stripe.android.paymentelement.confirmation.intent.t> intentConfirmationCallbacksProvider;
        Provider<com.stripe.android.paymentelement.confirmation.h> confirmationPrefsSaverProvider;
        com.stripe.android.paymentelement.confirmation.intent.l0_2 intentInterceptorFactory;
        Provider<DefaultConfirmationHandler.c_2> confirmationHandlerFactoryProvider;
        Provider<k0_2.a_2> intentInterceptorFactoryProvider;
        Provider<ConfirmationHandler> confirmationHandlerProvider;
        Provider<StripeApiRepository> stripeApiRepositoryProvider;
        Provider<DefaultTapToAddHelper.b> tapToAddHelperFactoryProvider;
        Provider<Boolean> deferredIntentFlagProvider;
        Provider<Integer> themeResIdProvider;
        com.stripe.android.paymentelement.confirmation.intent.w_2 deferredIntentInterceptorFactory;
        Provider<com.stripe.android.common.taptoadd.z0> tapToAddHelperProvider;
        Provider<DeferredIntentConfirmationInterceptor.a_2> deferredIntentInterceptorFactoryProvider;
        Provider<DefaultSheetActivityStateHolder> sheetActivityStateHolderProvider;
        com.stripe.android.paymentelement.confirmation.intent.d confirmationTokenInterceptorFactory;
        Provider<o0_2> viewModelStoreProvider;
        Provider<ConfirmationTokenConfirmationInterceptor.b> confirmationTokenInterceptorFactoryProvider;
        Provider<l> customerRepositoryProvider;
        com.stripe.android.paymentelement.confirmation.intent.n0_2 sharedPaymentTokenInterceptorFactory;
        Provider<EmbeddedFormInteractorFactory> embeddedFormInteractorFactoryProvider;
        Provider<SharedPaymentTokenConfirmationInterceptor.a_2> sharedPaymentTokenInterceptorFactoryProvider;
        Provider<DefaultSheetActivityConfirmationHelper> sheetActivityConfirmationHelperProvider;
        Provider<String> appNameProvider;
        Provider<jl.f> formElementsHelperProvider;
        Provider<String> clientLocaleTagProvider;
        Provider<jl.i> formTypeHelperProvider;
        Provider<com.stripe.android.paymentsheet.repositories.i> repositoryConfigProvider;
        Provider<p2_2.a_2> verticalModeInteractorFactoryProvider;
        Provider<t0_2> stripeNetworkClientProvider;
        Provider<EmbeddedNavigator.Screen.Form.a_2> formScreenFactoryProvider;
        Provider<CoroutineScope> coroutineScopeProvider;
        Provider<CheckoutSessionRepository> checkoutSessionRepositoryProvider;
        Provider<CustomerApiRepository> customerApiRepositoryProvider;
        Provider<SavedStateHandle> savedStateHandleProvider;
        com.stripe.android.paymentelement.confirmation.intent.a_2 checkoutSessionInterceptorFactory;
        Provider<DefaultSavedPaymentMethodRepository> savedPaymentMethodRepositoryProvider;
        Provider<gn.a_2> selectionHolderProvider;
        Provider<CheckoutSessionConfirmationInterceptor.a_2> checkoutSessionInterceptorFactoryProvider;
        Provider<EmbeddedNavigator> embeddedNavigatorProvider;
        Provider<com.stripe.android.lpmfoundations.paymentmethod.a_2> paymentMethodMetadataProvider;
        Provider<DefaultIntentConfirmationInterceptorFactory> defaultIntentConfirmationInterceptorFactoryProvider;
        Provider<CoroutineContext> coroutineContextProvider;
        Provider<StateFlow<com.stripe.android.lpmfoundations.paymentmethod.a_2>> paymentMethodMetadataFlowProvider;
        com.stripe.android.payments.paymentlauncher.o paymentLauncherFactory;
        Provider<DefaultEmbeddedUpdateScreenInteractorFactory> updateScreenInteractorFactoryProvider;
        Provider<com.stripe.android.paymentsheet.d> customerStateHolderProvider;
        Provider<m> paymentLauncherFactoryProvider;
        Provider<ManageSavedPaymentMethodMutatorFactory> savedPaymentMethodMutatorFactoryProvider;
        Provider<Application> applicationProvider;
        Provider<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> intentConfirmationDefinitionProvider;
        Provider<SavedPaymentMethodMutator> savedPaymentMethodMutatorProvider;
        Provider<Context> contextProvider;
        Provider<com.stripe.android.link.account.d> linkStoreProvider;
        Provider<DefaultEmbeddedManageScreenInteractorFactory> manageScreenInteractorFactoryProvider;
        Provider<ll.d> loggerProvider;
        Provider<jm.c_2.a_2> linkAnalyticsComponentFactoryProvider;
        Provider<j> manageScreenFactoryProvider;
        Provider<DefaultAnalyticsRequestExecutor> defaultAnalyticsRequestExecutorProvider;
        Provider<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> linkInlineSignupConfirmationDefinitionProvider;
        Provider<com.stripe.android.paymentelement.embedded.sheet.c_2> formScreenProvider;
        Provider<k> analyticsRequestV2ExecutorProvider;
        Provider<bn.b> shopPayConfirmationDefinitionProvider;
        Provider<InitialPaymentOptionsScreenFactory> initialPaymentOptionsScreenFactoryProvider;
        Provider<com.stripe.android.o> paymentConfigurationProvider;
        Provider<v_2> imageLoaderProvider;
        Provider<com.stripe.android.paymentelement.embedded.sheet.f> activityHelperProvider;
        Provider<Function0<String>> publishableKeyFunctionProvider;
        Provider<com.stripe.android.paymentsheet.o> paymentOptionCardArtProvider;
        Provider<com.stripe.android.repository.a_2> consumersApiServiceProvider;
        Provider<PaymentAnalyticsRequestFactory> paymentAnalyticsRequestFactoryProvider;
        Provider<PaymentOptionCardArtPrefetchConfirmationDefinition> cardArtPrefetchConfirmationDefinitionProvider;
        Provider<Locale> localeProvider;
        Provider<String> publishableKeyProvider;
        Provider<com.stripe.attestation.b> attestationRequestManagerProvider;
        Provider<LinkApiRepository> linkApiRepositoryProvider;
        Provider<wm.b> analyticEventCallbackProvider;
        Provider<vk.b> attestationAnalyticsProvider;
        Provider<com.stripe.android.link.repositories.b> linkRepositoryProvider;
        Provider<com.stripe.android.core.utils.i> userFacingLoggerProvider;
        Provider<com.stripe.android.paymentelement.confirmation.l> confirmationSessionProvider;
        Provider<DefaultLinkEventsReporter> defaultLinkEventsReporterProvider;
        Provider<DefaultEventReporter> defaultEventReporterProvider;
        Provider<AttestationConfirmationDefinition> attestationConfirmationDefinitionProvider;
        Provider<LinkEventsReporter> linkEventsReporterProvider;
        Provider<EventReporter> eventReporterProvider;
        Provider<zm.a_2> passiveChallengeConfirmationDefinitionProvider;
        Provider<o> embeddedViewStateProvider;
        Provider<ym.a_2> bacsConfirmationDefinitionProvider;
        Provider<jm.f.a_2> linkInlineComponentFactoryProvider;
        Provider<c0_2> externalPaymentMethodConfirmHandlerProvider;
        Provider<RealLinkConfigurationCoordinator> realLinkConfigurationCoordinatorProvider;
        Provider<cn.a_2> externalPaymentMethodConfirmationDefinitionProvider;
        Provider<RequestSurface> requestSurfaceProvider;
        Provider<wm.c_2> customPaymentMethodConfirmHandlerProvider;
        Provider<com.stripe.android.cards.i> cardAccountRangeRepositoryFactoryProvider;
        Provider<com.stripe.android.paymentelement.confirmation.cpms.a_2> customPaymentMethodConfirmationDefinitionProvider;
        Provider<hl.c_2> nfcAdapterCheckProvider;
        Provider<gm.c_2> googlePayRepositoryFactoryProvider;
        /**
         * Refers back to this instance. unwrapComponent returns it, so the Link factories built
         * from anonymous providers receive this same component.
         */
        private final ComponentImpl self = this;

        /**
         * Takes the module objects and caller inputs from the factory and forwards all of them,
         * unchanged, to each init step.
         */
        ComponentImpl(
                ol.a_2 networkDepsParam,
                com.stripe.android.networking.g apiModuleParam,
                p apiVersionProviderParam,
                ol.g networkClientFactoryParam,
                fl.d nfcReaderProviderParam,
                bl.f stringModuleParam,
                d0_2 clientProfileParamParam,
                com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadataParam,
                Integer themeResIdParam,
                wm.g initialSelectionParam,
                String publishableKeyParam,
                Application applicationParam,
                SavedStateHandle savedStateHandleParam,
                o0_2 viewModelStoreParam,
                o embeddedViewStateParam
        ) {
            // These five calls must run in this order because each step hands factories the
            // provider fields stored by earlier steps. For example, initConfirmationBindings reads
            // eventReporterProvider and nfcAdapterCheckProvider from initEmbeddedBasics, and
            // initSheetBindings builds the definition set from providers assigned in
            // initConfirmationHandlers. Running a step early would pass null providers into the
            // factories it creates.
            initEmbeddedBasics(networkDepsParam, apiModuleParam, apiVersionProviderParam, networkClientFactoryParam, nfcReaderProviderParam, stringModuleParam, clientProfileParamParam, paymentMethodMetadataParam, themeResIdParam, initialSelectionParam, publishableKeyParam, applicationParam, savedStateHandleParam, viewModelStoreParam, embeddedViewStateParam);
            initConfirmationBindings(networkDepsParam, apiModuleParam, apiVersionProviderParam, networkClientFactoryParam, nfcReaderProviderParam, stringModuleParam, clientProfileParamParam, paymentMethodMetadataParam, themeResIdParam, initialSelectionParam, publishableKeyParam, applicationParam, savedStateHandleParam, viewModelStoreParam, embeddedViewStateParam);
            initConfirmationHandlers(networkDepsParam, apiModuleParam, apiVersionProviderParam, networkClientFactoryParam, nfcReaderProviderParam, stringModuleParam, clientProfileParamParam, paymentMethodMetadataParam, themeResIdParam, initialSelectionParam, publishableKeyParam, applicationParam, savedStateHandleParam, viewModelStoreParam, embeddedViewStateParam);
            initSheetBindings(networkDepsParam, apiModuleParam, apiVersionProviderParam, networkClientFactoryParam, nfcReaderProviderParam, stringModuleParam, clientProfileParamParam, paymentMethodMetadataParam, themeResIdParam, initialSelectionParam, publishableKeyParam, applicationParam, savedStateHandleParam, viewModelStoreParam, embeddedViewStateParam);
            initManageBindings(networkDepsParam, apiModuleParam, apiVersionProviderParam, networkClientFactoryParam, nfcReaderProviderParam, stringModuleParam, clientProfileParamParam, paymentMethodMetadataParam, themeResIdParam, initialSelectionParam, publishableKeyParam, applicationParam, savedStateHandleParam, viewModelStoreParam, embeddedViewStateParam);
        }

        /**
         * Returns the self reference, which is the same object passed in.
         */
        static ComponentImpl unwrapComponent(ComponentImpl component) {
            return component.self;
        }

        /**
         * Sets up the shared base: coroutine scope, selection and customer state holders, context,
         * logger, analytics executors, event reporter, Link configuration coordinator and the card
         * and NFC checks. Later steps depend on these fields.
         */
        @SuppressWarnings("unchecked")
        private void initEmbeddedBasics(ol.a_2 networkDepsParam, com.stripe.android.networking.g apiModuleParam, p apiVersionProviderParam, ol.g networkClientFactoryParam, fl.d nfcReaderProviderParam, bl.f stringModuleParam, d0_2 clientProfileParamParam, com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadataParam, Integer themeResIdParam, wm.g initialSelectionParam, String publishableKeyParam, Application applicationParam, SavedStateHandle savedStateHandleParam, o0_2 viewModelStoreParam, o embeddedViewStateParam) {
            // Scoped, so every consumer shares one CoroutineScope per component: the confirmation
            // handler, tap-to-add helper, navigator, interactors and the n0_2 returned by a().
            coroutineScopeProvider = DoubleCheck.provider(com.stripe.android.paymentelement.embedded.h.a());
            // The saved state handle is wrapped as a constant provider, and the selection holder
            // built from it is scoped. As a result, all screens and the activity share one
            // selection holder tied to the handle passed to the factory.
            selectionHolderProvider = DoubleCheck.provider(gn.b.a(savedStateHandleProvider = InstanceFactory.create(savedStateHandleParam)));
            // The cast keeps the same object, typed as the concrete factory, for the next call.
            // The metadata flow is derived from the constant metadata provider assigned inline
            // here.
            com.stripe.android.paymentelement.embedded.d metadataFlowFactory = (com.stripe.android.paymentelement.embedded.d) (paymentMethodMetadataFlowProvider = com.stripe.android.paymentelement.embedded.d.a(paymentMethodMetadataProvider = InstanceFactory.create(paymentMethodMetadataParam)));
            // Scoped customer state holder built from the handle, selection holder and metadata
            // flow, so it needs the two lines above to run first.
            customerStateHolderProvider = DoubleCheck.provider(gn.i.a(savedStateHandleProvider, (Provider) selectionHolderProvider, metadataFlowFactory));
            // Context comes from the Application passed in. Almost every later network, analytics
            // and Link binding takes contextProvider.
            contextProvider = com.stripe.android.paymentelement.embedded.i.a(applicationProvider = InstanceFactory.create(applicationParam));
            // loggerProvider is assigned inside the argument list. This analytics executor, the V2
            // executor, the network client, the API repository and the Link bindings all reuse it.
            defaultAnalyticsRequestExecutorProvider = s.a(loggerProvider = ol.c_2.a(networkDepsParam, gn.k.a()), gn.g.a());
            analyticsRequestV2ExecutorProvider = mn.k0_2.a(contextProvider, gn.g.a(), loggerProvider);
            // publishableKeyFunctionProvider is derived from the payment configuration, which is
            // built from context and apiVersionProviderParam, not from the publishableKey
            // argument. That argument is wrapped separately in publishableKeyProvider below. API,
            // analytics and repository bindings use the function, while intent callbacks, Link
            // contracts, tap-to-add and custom or external payment method handlers use the plain
            // string.
            r publishableKeyFunctionFactory = (r) (publishableKeyFunctionProvider = r.a(apiVersionProviderParam, paymentConfigurationProvider = mn.q.a(apiVersionProviderParam, contextProvider)));
            paymentAnalyticsRequestFactoryProvider = com.stripe.android.networking.f.a(contextProvider, publishableKeyFunctionFactory, gn.m.a());
            // The analytic event callback is keyed only by the publishable key string passed to
            // the factory.
            analyticEventCallbackProvider = gn.o.a(publishableKeyProvider = InstanceFactory.create(publishableKeyParam));
            userFacingLoggerProvider = com.stripe.android.core.utils.j.a(contextProvider);
            // defaultEventReporterProvider is unscoped. eventReporterProvider memoizes it, and
            // consumers take eventReporterProvider, so they share one reporter per component. The
            // raw (Provider) casts only relax generic types to fit the factory signatures.
            eventReporterProvider = DoubleCheck.provider(defaultEventReporterProvider = com.stripe.android.paymentsheet.analytics.a_2.a(contextProvider, gn.l.a(), (Provider) defaultAnalyticsRequestExecutorProvider, analyticsRequestV2ExecutorProvider, paymentAnalyticsRequestFactoryProvider,
                    gn.j.a(), analyticEventCallbackProvider, gn.g.a(), (Provider) userFacingLoggerProvider, paymentMethodMetadataProvider));
            embeddedViewStateProvider = InstanceFactory.create(embeddedViewStateParam);
            // The Link configuration coordinator is scoped. Its dependency is an anonymous
            // provider that returns a new LinkInlineSubcomponentFactory on each get, each bound to
            // this component, and each factory builds a separate LinkInlineSubcomponent per
            // configuration.
            realLinkConfigurationCoordinatorProvider = DoubleCheck.provider(q0_2.a(linkInlineComponentFactoryProvider = new Provider<jm.f.a_2>() {
                @Override
                public jm.f.a_2 get() {
                    // Builds the factory lazily, on demand. By then the constructor has finished
                    // and the parent fields read by LinkInlineSubcomponent are assigned.
                    return new LinkInlineSubcomponentFactory(ComponentImpl.unwrapComponent(ComponentImpl.this));
                }
            }));
            // The request surface comes from apiModuleParam. It is shared by the card range
            // repository, the Stripe API repository, the native Link contract and the Link
            // repository.
            requestSurfaceProvider = com.stripe.android.networking.h.a(apiModuleParam);
            cardAccountRangeRepositoryFactoryProvider = com.stripe.android.cards.j.a(contextProvider, gn.m.a(), requestSurfaceProvider, (Provider) defaultAnalyticsRequestExecutorProvider);
            nfcAdapterCheckProvider = hl.d.a(contextProvider);
        }

        /**
         * Wires NFC scanning, the form helper factory, the intent callbacks and four of the intent
         * interceptor factories. It relies on context, logger, analytics and selection fields from
         * initEmbeddedBasics.
         */
        @SuppressWarnings("unchecked")
        private void initConfirmationBindings(ol.a_2 networkDepsParam, com.stripe.android.networking.g apiModuleParam, p apiVersionProviderParam, ol.g networkClientFactoryParam, fl.d nfcReaderProviderParam, bl.f stringModuleParam, d0_2 clientProfileParamParam, com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadataParam, Integer themeResIdParam, wm.g initialSelectionParam, String publishableKeyParam, Application applicationParam, SavedStateHandle savedStateHandleParam, o0_2 viewModelStoreParam, o embeddedViewStateParam) {
            // NFC scan availability combines an hl.j value with the adapter check built at the end
            // of the previous step.
            nfcScanAvailabilityProvider = hl.b.a((Provider) hl.j.a(), (Provider) nfcAdapterCheckProvider);
            fl.e nfcReaderFactory = (fl.e) (nfcReaderProvider = fl.e.a(nfcReaderProviderParam, applicationProvider));
            com.stripe.android.common.nfcscan.d nfcScanHelperFactory = (com.stripe.android.common.nfcscan.d) (nfcScanHelperProvider = com.stripe.android.common.nfcscan.d.a((Provider) nfcScanAvailabilityProvider,
                    nfcReaderFactory, eventReporterProvider, gn.l.a()));
            // The form helper factory receives nfcScanHelperFactory, which is the same object as
            // nfcScanHelperProvider kept under its concrete type.
            formHelperFactoryProvider = gn.r.a((Provider) realLinkConfigurationCoordinatorProvider, (Provider) selectionHolderProvider, (Provider) cardAccountRangeRepositoryFactoryProvider, savedStateHandleProvider, (Provider) nfcScanHelperFactory);
            initialSelectionProvider = InstanceFactory.create(initialSelectionParam);
            embeddedFormStateProvider = DoubleCheck.provider(com.stripe.android.paymentelement.embedded.c_2.a());
            // All three intent callback providers are built from the client profile module and the
            // publishable key string. The line after next groups them, with the error reporter and
            // request options, into intentConfirmationCallbacksProvider.
            createIntentCallbackProvider = e0_2.a(clientProfileParamParam, publishableKeyProvider);
            confirmationTokenCallbackProvider = f0_2.a(clientProfileParamParam, publishableKeyProvider);
            sharedPaymentTokenHandlerProvider = h0_2.a(clientProfileParamParam, publishableKeyProvider);
            errorReporterProvider = ln.g.a((Provider) defaultAnalyticsRequestExecutorProvider, (Provider) paymentAnalyticsRequestFactoryProvider);
            mn.s stripeAccountIdFunctionFactory = (mn.s) (stripeAccountIdFunctionProvider = mn.s.a(apiVersionProviderParam, paymentConfigurationProvider));
            // Request options combine the publishable key function and the account id function,
            // both derived from paymentConfigurationProvider. Each interceptor factory below, and
            // the checkout session one later, receives these options.
            com.stripe.android.core.networking.p apiRequestOptionsFactory = (com.stripe.android.core.networking.p) (apiRequestOptionsProvider = com.stripe.android.core.networking.p.a(publishableKeyFunctionProvider,
                    stripeAccountIdFunctionFactory));
            intentConfirmationCallbacksProvider = u.a(createIntentCallbackProvider, confirmationTokenCallbackProvider, sharedPaymentTokenHandlerProvider, (Provider) errorReporterProvider, apiRequestOptionsFactory);
            intentInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.m0_2.b(intentInterceptorFactory = com.stripe.android.paymentelement.confirmation.intent.l0_2.a(apiRequestOptionsProvider));
            stripeApiRepositoryProvider = com.stripe.android.networking.h0_2.a(contextProvider, publishableKeyFunctionProvider, requestSurfaceProvider, gn.g.a(), gn.m.a(), paymentAnalyticsRequestFactoryProvider, (Provider) defaultAnalyticsRequestExecutorProvider, loggerProvider);
            // Scoped, so the Boolean from gn.h is computed once per component and reused by the
            // deferred-intent interceptor factory.
            Provider deferredIntentFlag = deferredIntentFlagProvider = DoubleCheck.provider(gn.h.a());
            // Follows the same pattern as the neighbouring interceptor lines: the inner factory
            // object is stored in a field, and the wrapped provider of the factory interface is
            // what other bindings receive.
            deferredIntentInterceptorFactoryProvider = x_2.b(deferredIntentInterceptorFactory = com.stripe.android.paymentelement.confirmation.intent.w_2.a((Provider) stripeApiRepositoryProvider, apiRequestOptionsProvider, deferredIntentFlag));
            confirmationTokenInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.e.b(confirmationTokenInterceptorFactory = com.stripe.android.paymentelement.confirmation.intent.d.a(contextProvider,
                    (Provider) stripeApiRepositoryProvider, apiRequestOptionsProvider, (Provider) userFacingLoggerProvider));
            sharedPaymentTokenInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.o0_2.b(sharedPaymentTokenInterceptorFactory = com.stripe.android.paymentelement.confirmation.intent.n0_2.a((Provider) errorReporterProvider,
                    (Provider) stripeApiRepositoryProvider, apiRequestOptionsProvider));
            appNameProvider = bl.b.a(applicationProvider);
            // The app name and client locale tag feed repositoryConfigProvider at the start of the
            // next step.
            clientLocaleTagProvider = bl.g.a(stringModuleParam);
        }

        /**
         * Finishes the intent interceptor chain, then builds the payment launcher factory and
         * eight of the eleven confirmation definitions. It also prepares the Link store, the Link
         * analytics factory and the image loader.
         */
        @SuppressWarnings("unchecked")
        private void initConfirmationHandlers(ol.a_2 networkDepsParam, com.stripe.android.networking.g apiModuleParam, p apiVersionProviderParam, ol.g networkClientFactoryParam, fl.d nfcReaderProviderParam, bl.f stringModuleParam, d0_2 clientProfileParamParam, com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadataParam, Integer themeResIdParam, wm.g initialSelectionParam, String publishableKeyParam, Application applicationParam, SavedStateHandle savedStateHandleParam, o0_2 viewModelStoreParam, o embeddedViewStateParam) {
            repositoryConfigProvider = bl.e.a(appNameProvider, clientLocaleTagProvider);
            // The network client is built from networkClientFactoryParam and the shared logger.
            // Only the checkout session repository on the next line uses it.
            ol.h networkClientFactory = (ol.h) (stripeNetworkClientProvider = ol.h.a(networkClientFactoryParam, loggerProvider, gn.g.a()));
            com.stripe.android.paymentsheet.repositories.a_2 checkoutSessionRepositoryFactory = (com.stripe.android.paymentsheet.repositories.a_2) (checkoutSessionRepositoryProvider = com.stripe.android.paymentsheet.repositories.a_2.a(repositoryConfigProvider,
                    networkClientFactory, (Provider) defaultAnalyticsRequestExecutorProvider, paymentAnalyticsRequestFactoryProvider, publishableKeyFunctionProvider, stripeAccountIdFunctionProvider));
            // The checkout session interceptor needs the checkout repository created just above,
            // so these two lines cannot be swapped.
            Provider checkoutSessionInterceptor = checkoutSessionInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.b.b(checkoutSessionInterceptorFactory = com.stripe.android.paymentelement.confirmation.intent.a_2.a(contextProvider,
                    (Provider) stripeApiRepositoryProvider, checkoutSessionRepositoryFactory, apiRequestOptionsProvider));
            // Gathers the callbacks and all five interceptor factories (intent, deferred,
            // confirmation token, shared payment token, checkout session) into one default
            // interceptor factory provider.
            defaultIntentConfirmationInterceptorFactoryProvider = com.stripe.android.paymentelement.confirmation.intent.p.a(intentConfirmationCallbacksProvider, intentInterceptorFactoryProvider, deferredIntentInterceptorFactoryProvider, confirmationTokenInterceptorFactoryProvider, sharedPaymentTokenInterceptorFactoryProvider, checkoutSessionInterceptor);
            Provider paymentLauncher = paymentLauncherFactoryProvider = com.stripe.android.payments.paymentlauncher.n.b(paymentLauncherFactory = com.stripe.android.payments.paymentlauncher.o.a(gn.k.a(),
                    gn.m.a()));
            // The intent confirmation definition combines the client profile, the default
            // interceptor factory, the payment launcher factory and the payment configuration. It
            // is the first entry in the confirmation definition set.
            intentConfirmationDefinitionProvider = g0_2.a(clientProfileParamParam, (Provider) defaultIntentConfirmationInterceptorFactoryProvider, paymentLauncher, paymentConfigurationProvider);
            linkStoreProvider = DoubleCheck.provider(com.stripe.android.link.account.e.a(contextProvider));
            // Anonymous provider that returns a new LinkAnalyticsSubcomponentFactory, bound to
            // this component, on every get. Each factory in turn creates a new
            // LinkAnalyticsSubcomponent per call.
            Provider linkAnalyticsComponentFactory = linkAnalyticsComponentFactoryProvider = new Provider<jm.c_2.a_2>() {
                @Override
                public jm.c_2.a_2 get() {
                    return new LinkAnalyticsSubcomponentFactory(ComponentImpl.unwrapComponent(ComponentImpl.this));
                }
            };
            // The Link inline signup definition shares the scoped Link store and configuration
            // coordinator with the rest of the Link wiring.
            linkInlineSignupConfirmationDefinitionProvider = com.stripe.android.paymentelement.confirmation.linkinline.b.a((Provider) linkStoreProvider, (Provider) realLinkConfigurationCoordinatorProvider, linkAnalyticsComponentFactory);
            shopPayConfirmationDefinitionProvider = bn.c_2.a(bn.e.a(), bn.f.a());
            // The image loader is scoped, so card art prefetching reuses a single loader per
            // component.
            imageLoaderProvider = DoubleCheck.provider(com.stripe.android.paymentelement.embedded.g.a(contextProvider));
            paymentOptionCardArtProvider = com.stripe.android.paymentsheet.p.a(com.stripe.android.paymentsheet.n0_2.a());
            cardArtPrefetchConfirmationDefinitionProvider = com.stripe.android.paymentelement.confirmation.cardart.a_2.a(imageLoaderProvider,
                    com.stripe.android.paymentelement.confirmation.cardart.c_2.a(), (Provider) paymentOptionCardArtProvider, gn.g.a(), (Provider) errorReporterProvider);
            attestationRequestManagerProvider = jm.f0_2.a(applicationProvider);
            attestationAnalyticsProvider = vk.d.a((Provider) defaultAnalyticsRequestExecutorProvider, (Provider) paymentAnalyticsRequestFactoryProvider, gn.j.a());
            // One confirmation session binding is passed to both the attestation and the passive
            // challenge definitions.
            confirmationSessionProvider = com.stripe.android.paymentelement.confirmation.m.a(en.c_2.a());
            attestationConfirmationDefinitionProvider = com.stripe.android.paymentelement.confirmation.attestation.a_2.a((Provider) errorReporterProvider, attestationRequestManagerProvider,
                    com.stripe.android.paymentelement.confirmation.attestation.c_2.a(), gn.g.a(), attestationAnalyticsProvider, publishableKeyFunctionProvider, gn.m.a(), appNameProvider,
                    (Provider) confirmationSessionProvider);
            passiveChallengeConfirmationDefinitionProvider = zm.b.a((Provider) errorReporterProvider, yk.e.a(), publishableKeyFunctionProvider, gn.m.a(), (Provider) confirmationSessionProvider);
            bacsConfirmationDefinitionProvider = ym.b.a(ym.d.a());
            // The external payment method confirm handler is kept under its concrete type and
            // passed straight into the definition on the next line.
            cn.d externalPaymentMethodConfirmHandlerFactory = (cn.d) (externalPaymentMethodConfirmHandlerProvider = cn.d.a(publishableKeyProvider));
            externalPaymentMethodConfirmationDefinitionProvider = cn.b.a(publishableKeyProvider, externalPaymentMethodConfirmHandlerFactory, (Provider) errorReporterProvider);
            customPaymentMethodConfirmHandlerProvider = an.c_2.a(publishableKeyProvider);
        }

        /**
         * Builds the last three confirmation definitions, then the definition set, registry and
         * confirmation handler, followed by the tap-to-add helper, sheet state holder and form
         * interactor bindings.
         */
        @SuppressWarnings("unchecked")
        private void initSheetBindings(ol.a_2 networkDepsParam, com.stripe.android.networking.g apiModuleParam, p apiVersionProviderParam, ol.g networkClientFactoryParam, fl.d nfcReaderProviderParam, bl.f stringModuleParam, d0_2 clientProfileParamParam, com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadataParam, Integer themeResIdParam, wm.g initialSelectionParam, String publishableKeyParam, Application applicationParam, SavedStateHandle savedStateHandleParam, o0_2 viewModelStoreParam, o embeddedViewStateParam) {
            customPaymentMethodConfirmationDefinitionProvider = an.a_2.a(publishableKeyProvider, customPaymentMethodConfirmHandlerProvider, (Provider) errorReporterProvider);
            gm.d googlePayRepositoryFactory = (gm.d) (googlePayRepositoryFactoryProvider = gm.d.a(contextProvider, loggerProvider, (Provider) errorReporterProvider));
            // Google Pay is wired as a chain: a repository factory, then a launcher factory from
            // t, then a wrapped launcher factory provider, and finally the definition together
            // with the user-facing logger.
            googlePayConfirmationDefinitionProvider = dn.d.a(googlePayLauncherFactoryProvider = gm.f.b(googlePayLauncherFactory = t.a(contextProvider, (Provider) googlePayRepositoryFactory, paymentAnalyticsRequestFactoryProvider, (Provider) defaultAnalyticsRequestExecutorProvider)), (Provider) userFacingLoggerProvider);
            nativeLinkActivityContractProvider = com.stripe.android.link.l0_2.a(publishableKeyProvider, requestSurfaceProvider);
            u0_2 webLinkActivityContractFactory = (u0_2) (webLinkActivityContractProvider = u0_2.a((Provider) stripeApiRepositoryProvider, (Provider) errorReporterProvider));
            // The Link activity contract is built from the native contract, the web contract and
            // an im.c_2 value.
            com.stripe.android.link.i linkActivityContractFactory = (com.stripe.android.link.i) (linkActivityContractProvider = com.stripe.android.link.i.a(nativeLinkActivityContractProvider, webLinkActivityContractFactory,
                    (Provider) im.c_2.a()));
            // The Link payment launcher is scoped and takes the Link analytics factory provider,
            // which is why that provider was created in the previous step.
            linkPaymentLauncherProvider = DoubleCheck.provider(z_2.a(linkAnalyticsComponentFactoryProvider, publishableKeyProvider, linkActivityContractFactory, (Provider) linkStoreProvider));
            // The Link account holder is scoped and built from the saved state handle. The Link
            // confirmation definition, the initial payment options screen and every
            // LinkInlineSubcomponent's account manager all share this one holder.
            Provider linkAccountHolder = linkAccountHolderProvider = DoubleCheck.provider(com.stripe.android.paymentelement.embedded.j.a(savedStateHandleProvider));
            linkConfirmationDefinitionProvider = com.stripe.android.paymentelement.confirmation.link.b.a(linkPaymentLauncherProvider, (Provider) linkStoreProvider, linkAccountHolder);
            // The definition set is built only here, after all eleven definition providers are
            // assigned: eight in initConfirmationHandlers and three just above. Calling it earlier
            // would put null providers into the set.
            confirmationRegistryProvider = en.b.a(confirmationDefinitionSetProvider = confirmationDefinitionsProvider(networkDepsParam, apiModuleParam, apiVersionProviderParam, networkClientFactoryParam, nfcReaderProviderParam, stringModuleParam, clientProfileParamParam, paymentMethodMetadataParam, themeResIdParam, initialSelectionParam, publishableKeyParam, applicationParam, savedStateHandleParam, viewModelStoreParam, embeddedViewStateParam));
            confirmationPrefsSaverProvider = com.stripe.android.paymentelement.confirmation.i.a(prefsRepositoryFactoryProvider = com.stripe.android.paymentsheet.t.a(contextProvider,
                    gn.g.a()));
            // Scoped, so exactly one ConfirmationHandler exists per component. Its factory takes
            // the registry, handle, error reporter, logger and prefs saver, and the handler is
            // bound to the shared coroutine scope.
            confirmationHandlerProvider = DoubleCheck.provider(com.stripe.android.paymentelement.embedded.a_2.a(confirmationHandlerFactoryProvider = com.stripe.android.paymentelement.confirmation.j.a(confirmationRegistryProvider,
                    savedStateHandleProvider, (Provider) errorReporterProvider, gn.g.a(), loggerProvider, (Provider) confirmationPrefsSaverProvider), coroutineScopeProvider));
            tapToAddHelperFactoryProvider = com.stripe.android.common.taptoadd.u.a(contextProvider, gn.m.a(), publishableKeyProvider, eventReporterProvider, savedStateHandleProvider, gn.l.a());
            // createNullable matches the factory, which never null-checks themeResId. A null theme
            // is passed through to the tap-to-add helper and the confirmation helper.
            Factory themeResIdFactory = (Factory) (themeResIdProvider = InstanceFactory.createNullable(themeResIdParam));
            // The tap-to-add helper is scoped and depends on the selection holder, customer state
            // holder, metadata and theme. The activity helper later reuses this same provider.
            Provider tapToAddHelper = tapToAddHelperProvider = DoubleCheck.provider(com.stripe.android.paymentelement.embedded.l.a(coroutineScopeProvider, initialSelectionProvider, (Provider) tapToAddHelperFactoryProvider, (Provider) selectionHolderProvider, customerStateHolderProvider,
                    paymentMethodMetadataProvider, themeResIdFactory));
            // The sheet state holder is scoped and needs the confirmation handler and tap-to-add
            // helper built just above.
            sheetActivityStateHolderProvider = DoubleCheck.provider(h.a(paymentMethodMetadataProvider, (Provider) selectionHolderProvider, initialSelectionProvider, embeddedFormStateProvider, eventReporterProvider, coroutineScopeProvider, confirmationHandlerProvider, tapToAddHelper, customerStateHolderProvider, embeddedViewStateProvider));
            // viewModelStore uses createNullable for the same reason as the theme: the factory
            // accepts a null store.
            com.stripe.android.paymentelement.embedded.k customerRepositoryFactory = (com.stripe.android.paymentelement.embedded.k) (customerRepositoryProvider = com.stripe.android.paymentelement.embedded.k.a(viewModelStoreProvider = InstanceFactory.createNullable(viewModelStoreParam),
                    eventReporterProvider));
            embeddedFormInteractorFactoryProvider = hn.e.a(paymentMethodMetadataProvider, (Provider) selectionHolderProvider, formHelperFactoryProvider, coroutineScopeProvider, (Provider) sheetActivityStateHolderProvider, tapToAddHelperProvider, eventReporterProvider, customerRepositoryFactory);
            // The confirmation helper shares the handler, state holder, selection and customer
            // holders with the state holder itself, so all of them act on the same objects.
            sheetActivityConfirmationHelperProvider = com.stripe.android.paymentelement.embedded.sheet.e.a(paymentMethodMetadataProvider, confirmationHandlerProvider, initialSelectionProvider, (Provider) selectionHolderProvider, (Provider) sheetActivityStateHolderProvider, embeddedFormStateProvider, eventReporterProvider, customerStateHolderProvider,
                    coroutineScopeProvider, embeddedViewStateProvider, themeResIdProvider);
        }

        /**
         * Builds the screen bindings for form, manage and initial options, then closes the
         * navigator and update-interactor cycles, and finally wires the Link repository and Link
         * events reporter.
         */
        @SuppressWarnings("unchecked")
        private void initManageBindings(ol.a_2 networkDepsParam, com.stripe.android.networking.g apiModuleParam, p apiVersionProviderParam, ol.g networkClientFactoryParam, fl.d nfcReaderProviderParam, bl.f stringModuleParam, d0_2 clientProfileParamParam, com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadataParam, Integer themeResIdParam, wm.g initialSelectionParam, String publishableKeyParam, Application applicationParam, SavedStateHandle savedStateHandleParam, o0_2 viewModelStoreParam, o embeddedViewStateParam) {
            // The form type helper depends on a form elements helper derived from the metadata,
            // and on the Link configuration coordinator.
            jl.j formTypeHelperFactory = (jl.j) (formTypeHelperProvider = jl.j.a(formElementsHelperProvider = jl.g.a(paymentMethodMetadataProvider), (Provider) realLinkConfigurationCoordinatorProvider, savedStateHandleProvider,
                    com.stripe.android.paymentelement.embedded.m.a()));
            com.stripe.android.paymentelement.embedded.e verticalModeInteractorFactory = (com.stripe.android.paymentelement.embedded.e) (verticalModeInteractorFactoryProvider = com.stripe.android.paymentelement.embedded.e.a(coroutineScopeProvider,
                    paymentMethodMetadataProvider, (Provider) sheetActivityStateHolderProvider, (Provider) formTypeHelperFactory));
            formScreenFactoryProvider = w_2.a(embeddedFormInteractorFactoryProvider, eventReporterProvider, (Provider) sheetActivityStateHolderProvider, (Provider) sheetActivityConfirmationHelperProvider, (Provider) selectionHolderProvider, verticalModeInteractorFactory, customerStateHolderProvider);
            // The customer API repository is scoped. The saved payment method repository combines
            // it with the checkout session repository from initConfirmationHandlers.
            savedPaymentMethodRepositoryProvider = com.stripe.android.paymentsheet.repositories.h.a(customerApiRepositoryProvider = DoubleCheck.provider(com.stripe.android.paymentsheet.repositories.e.a((Provider) stripeApiRepositoryProvider,
                    paymentConfigurationProvider, loggerProvider, (Provider) errorReporterProvider, gn.g.a(), gn.m.a())), checkoutSessionRepositoryProvider);
            // An empty placeholder, needed because the mutator, the update and manage interactors
            // and the initial screen factory all need the navigator before the navigator can be
            // built from them. Its delegate is set at the end of this step, and calling get on it
            // before then fails.
            this.embeddedNavigatorProvider = new DelegateFactory<>();
            this.coroutineContextProvider = DoubleCheck.provider(gn.n.a());
            // A second placeholder for a cycle: the mutator needs the update screen interactor
            // factory, and that factory needs the finished mutator.
            this.updateScreenInteractorFactoryProvider = new DelegateFactory<>();
            // The mutator is scoped and receives both placeholders. It only stores them here, so
            // they do not need delegates yet.
            Provider savedPaymentMethodMutator = savedPaymentMethodMutatorProvider = DoubleCheck.provider(com.stripe.android.paymentelement.embedded.f.a(this.savedPaymentMethodMutatorFactoryProvider = com.stripe.android.paymentelement.embedded.manage.m.a(eventReporterProvider,
                    (Provider) savedPaymentMethodRepositoryProvider, (Provider) selectionHolderProvider, customerStateHolderProvider, this.embeddedNavigatorProvider, paymentMethodMetadataProvider, gn.g.a(), this.coroutineContextProvider, coroutineScopeProvider, (Provider) this.updateScreenInteractorFactoryProvider, embeddedViewStateProvider)));
            // Fills the update placeholder with a factory that takes the now-built mutator
            // provider. This closes the mutator cycle.
            DelegateFactory.setDelegate(this.updateScreenInteractorFactoryProvider,
                    com.stripe.android.paymentelement.embedded.manage.g.a(savedPaymentMethodMutator, paymentMethodMetadataProvider, customerStateHolderProvider, (Provider) selectionHolderProvider, eventReporterProvider, this.embeddedNavigatorProvider));
            com.stripe.android.paymentelement.embedded.manage.c_2 manageScreenInteractorFactory = (com.stripe.android.paymentelement.embedded.manage.c_2) (this.manageScreenInteractorFactoryProvider = com.stripe.android.paymentelement.embedded.manage.c_2.a(paymentMethodMetadataProvider,
                    customerStateHolderProvider, (Provider) selectionHolderProvider, savedPaymentMethodMutatorProvider, eventReporterProvider, this.embeddedNavigatorProvider, embeddedViewStateProvider));
            // The manage screen factory uses the update placeholder, which is filled by now, and
            // the manage interactor built on the line above.
            this.manageScreenFactoryProvider = com.stripe.android.paymentelement.embedded.manage.k.a(customerStateHolderProvider, paymentMethodMetadataProvider, (Provider) this.updateScreenInteractorFactoryProvider, (Provider) manageScreenInteractorFactory);
            com.stripe.android.paymentelement.embedded.sheet.d formScreenFactory = (com.stripe.android.paymentelement.embedded.sheet.d) (formScreenProvider = com.stripe.android.paymentelement.embedded.sheet.d.a(formScreenFactoryProvider));
            // The initial options screen factory still receives the navigator placeholder. Any get
            // on the navigator before the next line runs would fail.
            y0_2 initialPaymentOptionsScreenFactory = (y0_2) (initialPaymentOptionsScreenFactoryProvider = y0_2.a(paymentMethodMetadataProvider, customerStateHolderProvider, (Provider) selectionHolderProvider, eventReporterProvider, this.embeddedNavigatorProvider, formHelperFactoryProvider, coroutineScopeProvider, initialSelectionProvider, (Provider) this.manageScreenInteractorFactoryProvider,
                    (Provider) this.updateScreenInteractorFactoryProvider, customerRepositoryProvider, (Provider) sheetActivityStateHolderProvider, (Provider) formScreenFactory, linkAccountHolderProvider));
            // Sets the navigator placeholder's delegate, wrapped in DoubleCheck. Every binding
            // that captured the placeholder now resolves to one shared navigator.
            DelegateFactory.setDelegate(this.embeddedNavigatorProvider, DoubleCheck.provider(com.stripe.android.paymentelement.embedded.b.a(embeddedViewStateProvider, formScreenFactoryProvider, this.manageScreenFactoryProvider, initialPaymentOptionsScreenFactory, coroutineScopeProvider, eventReporterProvider)));
            // The activity helper is scoped and reuses the single confirmation handler and
            // tap-to-add helper.
            activityHelperProvider = DoubleCheck.provider(g.a(confirmationHandlerProvider, tapToAddHelperProvider, paymentMethodMetadataProvider));
            consumersApiServiceProvider = DoubleCheck.provider(jm.e.a(loggerProvider, gn.g.a()));
            this.localeProvider = DoubleCheck.provider(ol.b.a(networkDepsParam));
            // The Link repository is scoped over linkApiRepositoryProvider. It uses the scoped
            // consumers API service and the locale derived from networkDepsParam.
            linkRepositoryProvider = DoubleCheck.provider(this.linkApiRepositoryProvider = com.stripe.android.link.repositories.a_2.a(applicationProvider, requestSurfaceProvider, publishableKeyFunctionProvider, stripeAccountIdFunctionProvider, (Provider) stripeApiRepositoryProvider, consumersApiServiceProvider, gn.g.a(),
                    this.localeProvider, (Provider) errorReporterProvider));
            // The Link events reporter is scoped and assigned last. Link subcomponents read this
            // field and linkRepositoryProvider when they are constructed, so they must be built
            // only after the constructor returns.
            this.linkEventsReporterProvider = DoubleCheck.provider(defaultLinkEventsReporterProvider = com.stripe.android.link.analytics.c_2.a((Provider) defaultAnalyticsRequestExecutorProvider, paymentAnalyticsRequestFactoryProvider, (Provider) errorReporterProvider, gn.g.a(), loggerProvider,
                    gn.j.a()));
        }

        /**
         * Resolves six bindings and passes each, along with the activity, to its matching l0_2
         * call, then returns the same activity. All six providers are scoped, so injecting again
         * hands over the same objects.
         */
        private EmbeddedSheetActivity injectEmbeddedSheetActivity(EmbeddedSheetActivity instance) {
            l0_2.c(instance, eventReporterProvider.get());
            l0_2.a(instance, customerStateHolderProvider.get());
            l0_2.b(instance, embeddedNavigatorProvider.get());
            l0_2.d(instance, selectionHolderProvider.get());
            l0_2.e(instance, activityHelperProvider.get());
            l0_2.f(instance, sheetActivityStateHolderProvider.get());
            return instance;
        }

        /**
         * Returns a new n0_2 on each call. The component and the single shared coroutine scope are
         * passed in, so every n0_2 sees the same scope.
         */
        @Override
        public n0_2 a() {
            return new n0_2(this, coroutineScopeProvider.get());
        }

        @Override
        public void b(EmbeddedSheetActivity act) {
            injectEmbeddedSheetActivity(act);
        }

        /**
         * Returns the scoped customer state holder, the same instance the activity receives at
         * injection.
         */
        @Override
        public com.stripe.android.paymentsheet.d c() {
            return customerStateHolderProvider.get();
        }

        /**
         * Returns the scoped selection holder, the same instance used by the screens and the
         * activity.
         */
        @Override
        public gn.s d() {
            return selectionHolderProvider.get();
        }

        // Multibound set of all confirmation definitions available to the sheet.
        SetFactory<com.stripe.android.paymentelement.confirmation.b<?, ?, ?, ?>> confirmationDefinitionsProvider(ol.a_2 networkDepsParam, com.stripe.android.networking.g apiModuleParam, p apiVersionProviderParam, ol.g networkClientFactoryParam, fl.d nfcReaderProviderParam, bl.f stringModuleParam, d0_2 clientProfileParamParam, com.stripe.android.lpmfoundations.paymentmethod.a_2 paymentMethodMetadataParam, Integer themeResIdParam, wm.g initialSelectionParam, String publishableKeyParam, Application applicationParam, SavedStateHandle savedStateHandleParam, o0_2 viewModelStoreParam, o embeddedViewStateParam) {
            // Eleven individual providers and zero collection providers, which matches the eleven
            // addProvider calls below. The set captures whatever providers sit in the fields at
            // call time, so the caller must run it after all of them are assigned.
            SetFactory.Builder setBuilder = SetFactory.builder(11, 0);
            setBuilder.addProvider(intentConfirmationDefinitionProvider);
            setBuilder.addProvider(linkInlineSignupConfirmationDefinitionProvider);
            setBuilder.addProvider(shopPayConfirmationDefinitionProvider);
            setBuilder.addProvider(cardArtPrefetchConfirmationDefinitionProvider);
            setBuilder.addProvider(attestationConfirmationDefinitionProvider);
            setBuilder.addProvider(passiveChallengeConfirmationDefinitionProvider);
            setBuilder.addProvider(bacsConfirmationDefinitionProvider);
            setBuilder.addProvider(externalPaymentMethodConfirmationDefinitionProvider);
            setBuilder.addProvider(customPaymentMethodConfirmationDefinitionProvider);
            setBuilder.addProvider(googlePayConfirmationDefinitionProvider);
            setBuilder.addProvider(linkConfirmationDefinitionProvider);
            return setBuilder.build();
        }
    }

    /**
     * Link analytics subcomponent created per factory call. It reads the parent's Link events
     * reporter.
     */
    private static final class LinkAnalyticsSubcomponent implements jm.c_2 {
        Provider<com.stripe.android.link.analytics.a_2> linkAnalyticsTrackerProvider;
        Provider<com.stripe.android.link.analytics.d> linkAnalyticsReporterProvider;
        private final LinkAnalyticsSubcomponent self = this;
        private final ComponentImpl component;

        /**
         * Stores the parent first, because initialize reads component.linkEventsReporterProvider.
         */
        LinkAnalyticsSubcomponent(ComponentImpl component) {
            this.component = component;
            initialize();
        }

        private void initialize() {
            // The reporter is scoped to this subcomponent instance only. Separate subcomponents
            // get separate reporters that all wrap the parent's single Link events reporter.
            linkAnalyticsReporterProvider = DoubleCheck.provider(linkAnalyticsTrackerProvider = com.stripe.android.link.analytics.b.a(component.linkEventsReporterProvider));
        }

        /**
         * Returns this subcomponent's memoized reporter.
         */
        @Override
        public com.stripe.android.link.analytics.d a() {
            return linkAnalyticsReporterProvider.get();
        }
    }

    /**
     * Link inline subcomponent built per Link configuration. Its scoped bindings (accounts, auth,
     * account state, attestation check) live per instance, while the repository, events reporter,
     * error reporter and account holder come from the parent.
     */
    private static final class LinkInlineSubcomponent extends jm.f {
        Provider<com.stripe.android.link.r> linkConfigurationProvider;
        Provider<im.a_2> linkRequestFactoryProvider;
        Provider<im.d> linkAccountsProvider;
        Provider<String> appNameProvider;
        Provider<DefaultLinkAuth> defaultLinkAuthProvider;
        Provider<com.stripe.android.link.account.h> linkAuthProvider;
        Provider<DefaultLinkAccountManager> linkAccountManagerProvider;
        Provider<com.stripe.android.link.account.g> linkAccountStateProvider;
        Provider<DefaultLinkAttestationCheck> defaultLinkAttestationCheckProvider;
        Provider<com.stripe.android.link.attestation.b> linkAttestationCheckProvider;
        com.stripe.android.link.ui.inline.f linkInlineViewModelFactory;
        Provider<jm.g> linkInlineViewModelProvider;
        private final LinkInlineSubcomponent self = this;
        private final ComponentImpl component;
        private final com.stripe.android.link.r linkConfiguration;

        /**
         * The configuration is kept for a(), and initLinkComponents immediately reads parent
         * fields, so the parent must be fully constructed.
         */
        LinkInlineSubcomponent(ComponentImpl component, com.stripe.android.link.r linkConfigurationParam) {
            this.component = component;
            this.linkConfiguration = linkConfigurationParam;
            initLinkComponents(linkConfigurationParam);
        }

        @SuppressWarnings("unchecked")
        private void initLinkComponents(com.stripe.android.link.r linkConfigurationParam) {
            // The configuration is wrapped as a constant. The request factory is built from it,
            // and the link accounts object on top of it is scoped.
            this.linkAccountsProvider = DoubleCheck.provider(linkRequestFactoryProvider = im.b.a(this.linkConfigurationProvider = InstanceFactory.create(linkConfigurationParam)));
            bl.b appNameFactory = (bl.b) (appNameProvider = bl.b.a(this.component.applicationProvider));
            // Link auth combines this subcomponent's accounts and configuration with the parent's
            // Link repository, attestation request manager and error reporter. The app name is
            // derived from the parent's application.
            linkAuthProvider = DoubleCheck.provider(defaultLinkAuthProvider = com.stripe.android.link.account.b.a(this.linkAccountsProvider, this.component.linkRepositoryProvider, this.component.attestationRequestManagerProvider, (Provider) this.component.errorReporterProvider, this.linkConfigurationProvider, appNameFactory));
            // The account manager uses the parent's scoped Link account holder, so it shares
            // account state with the sheet's Link confirmation definition. The account state
            // binding is scoped here.
            Provider linkAccountState = linkAccountStateProvider = DoubleCheck.provider(linkAccountManagerProvider = com.stripe.android.link.account.a_2.a(this.component.linkAccountHolderProvider, this.linkConfigurationProvider, this.component.linkRepositoryProvider, this.component.linkEventsReporterProvider,
                    (Provider) this.component.errorReporterProvider, jm.l.a(), linkAuthProvider));
            // The attestation check reuses the scoped account state from the line above, so both
            // see the same account manager.
            linkAttestationCheckProvider = DoubleCheck.provider(defaultLinkAttestationCheckProvider = com.stripe.android.link.attestation.a_2.a(this.linkAccountsProvider, this.component.attestationRequestManagerProvider, linkAccountState, this.linkConfigurationProvider, (Provider) this.component.errorReporterProvider,
                    gn.g.a()));
            // The view model provider is not wrapped in DoubleCheck here, so this subcomponent
            // does not memoize it.
            linkInlineViewModelProvider = jm.h.b(linkInlineViewModelFactory = com.stripe.android.link.ui.inline.f.a(this.linkConfigurationProvider, linkAccountStateProvider, this.component.linkEventsReporterProvider, this.component.loggerProvider));
        }

        /**
         * Returns exactly the configuration the factory was called with.
         */
        @Override
        public com.stripe.android.link.r a() {
            return linkConfiguration;
        }

        /**
         * Asks the unscoped view model provider for a view model.
         */
        @Override
        public jm.g b() {
            return linkInlineViewModelProvider.get();
        }

        @Override
        public com.stripe.android.link.account.g c() {
            return linkAccountStateProvider.get();
        }

        @Override
        public com.stripe.android.link.attestation.b d() {
            return linkAttestationCheckProvider.get();
        }

        @Override
        public im.d e() {
            return linkAccountsProvider.get();
        }
    }

    /**
     * Holds the parent component so each subcomponent it builds reads the same parent providers.
     */
    private static final class LinkAnalyticsSubcomponentFactory implements jm.c_2.a_2 {
        private final ComponentImpl component;

        /**
         * Builds a new analytics subcomponent on every call. Nothing is cached at this level.
         */
        @Override
        public jm.c_2 a() {
            return new LinkAnalyticsSubcomponent(component);
        }

        private LinkAnalyticsSubcomponentFactory(ComponentImpl component) {
            this.component = component;
        }
    }

    /**
     * Holds the parent component. It is created per get of the parent's anonymous provider.
     */
    private static final class LinkInlineSubcomponentFactory implements jm.f.a_2 {
        private final ComponentImpl component;

        @Override
        public jm.f a(com.stripe.android.link.r linkConfigurationParam) {
            // Rejects a null configuration before any subcomponent wiring reads it.
            Preconditions.checkNotNull(linkConfigurationParam);
            return new LinkInlineSubcomponent(component, linkConfigurationParam);
        }

        private LinkInlineSubcomponentFactory(ComponentImpl component) {
            this.component = component;
        }
    }
}
