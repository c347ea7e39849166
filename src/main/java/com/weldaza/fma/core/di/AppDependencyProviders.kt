/*
 * Builds the Koin module for the profile area by gathering many provider bodies into one
 * registration function. Providers come in three forms: Definition values, private Scope extension
 * functions, and private functions that take the Scope and ParametersHolder explicitly.
 * declareProfileModule registers each one as a single, factory or viewModel, and
 * createDomainModule wraps that registration in a new Module. Koin runs a provider only when its
 * type is first requested, and each provider resolves its own collaborators with get(), so the
 * graph builds lazily by type. Singles are built once per Koin container, so the interactors and
 * repositories that view models receive are shared across screens.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.ConnectUserProfileHolder
import com.weldaza.fma.core.data.SubscriberClientCheckInIdRepositoryImpl
import com.weldaza.fma.core.data.SubscriberClientProfileRepositoryImpl
import com.weldaza.fma.core.data.UserLogoutReportingServiceImpl
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.data.cache.ClientAssignableIdDao
import com.weldaza.fma.core.data.cache.PaymentMethodDao
import com.weldaza.fma.core.data.cache.SubscriberUserProfileDao
import com.weldaza.fma.feature.consumer.wallet.data.repository.ConsumerWalletRepositoryImpl
import com.weldaza.fma.feature.familyaccounts.domain.interactor.SetSelectedConnectUserProfile
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.profile.LiabilityWaiverSignatureViewModel
import com.weldaza.fma.feature.profile.LiabilityWaiverViewModel
import com.weldaza.fma.feature.profile.domain.GetClientProfilePhoto
import com.weldaza.fma.feature.profile.domain.PendingProfileUpdateActor
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetConsumerProfileOptInRules
import com.weldaza.fma.feature.profile.domain.interactor.GetIdentityLastName
import com.weldaza.fma.feature.profile.domain.interactor.GetIdentityTokenString
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimaryUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityName
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId
import com.weldaza.fma.feature.profile.domain.interactor.StoreOrUploadPendingLiabilityWaiverSignature
import com.weldaza.fma.feature.profile.domain.interactor.SubmitPendingProfileChangeIntention
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import app.datasource.CheckInIdRepository
import app.datasource.ConnectProfileRepository
import app.datasource.SessionManager
import app.datasource.SubscriberClientProfileRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import retrofit2.Retrofit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import app.payment.CreditCardApi
import app.api.AccountService
import classes.ClassRepository
import com.weldaza.fma.core.data.ClientCreditCardRepositoryImpl
import com.weldaza.fma.core.data.ConnectUserProfileRepositoryImpl
import com.weldaza.fma.core.data.UserVisitsRepositoryImpl
import com.weldaza.fma.core.data.cache.ClientCreditCardDao
import com.weldaza.fma.core.data.cache.ForcedLogoutCache
import com.weldaza.fma.core.data.cache.PassesDao
import com.weldaza.fma.core.data.cache.PurchaseHistoryDao
import com.weldaza.fma.core.data.cache.UserDao
import com.weldaza.fma.core.data.cache.UserSiteDao
import com.weldaza.fma.core.data.remote.service.AccomplishmentsApi
import com.weldaza.fma.core.data.remote.service.ClientFetcher
import com.weldaza.fma.core.data.remote.service.RemoteVisitsService
import com.weldaza.fma.core.data.remote.service.UserProfileApi
import com.weldaza.fma.core.data.remote.service.UserSiteDataSource
import com.weldaza.fma.core.domain.interactor.ReportForcedLogoutEvents
import com.weldaza.fma.core.functional.CoalescenceOwner
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.book.appointment.data.repository.AppointmentRepository
import com.weldaza.fma.feature.book.domain.interactor.GetClientHasCardOnFile
import com.weldaza.fma.feature.book.domain.interactor.GetIsBillingInfoRequired
import com.weldaza.fma.feature.book.domain.interactor.GetVisitCancellationState
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentUserId
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.login.domain.interactor.GetProvinces
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationList
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.profile.EditSubscriberClientProfileViewModel
import com.weldaza.fma.feature.profile.PassesListViewModel
import com.weldaza.fma.feature.profile.ProfileMetricsViewModel
import com.weldaza.fma.feature.profile.ProfileScheduleViewModel
import com.weldaza.fma.feature.profile.ProfileWalletViewModel
import com.weldaza.fma.feature.profile.RequestNewVerificationLinkViewModel
import com.weldaza.fma.feature.profile.SubscriberClientProfileViewModel
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointmentFlow
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.GetActivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetClientRanks
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetEditSubscriberClientProfileView
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetInactivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetProfilePaymentMethodItems
import com.weldaza.fma.feature.profile.domain.interactor.GetProfileScheduleVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetReviews
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedProfileType
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberCreditCard
import com.weldaza.fma.feature.profile.domain.interactor.GetUniqueAppSiteIds
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsCountState
import com.weldaza.fma.feature.profile.domain.interactor.LogoutUser
import com.weldaza.fma.feature.profile.domain.interactor.PurgePaymentMethods
import com.weldaza.fma.feature.profile.domain.interactor.RequestNewVerificationLink
import com.weldaza.fma.feature.profile.domain.interactor.VisitCancellationRouter
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.galrelor.data.services.AuthService
import app.datasource.RelatedUserIdentityInfoRepository
import app.credentials.CredentialsManager
import com.galrelor.syrenix.domain.usecase.SyreNixUseCase
import app.datasource.DalroNoRepository
import app.datasource.AuthRepository
import booking.BookingRepository
import app.datasource.ClientCreditCardRepository
import app.datasource.ConnectUserProfileRepository
import app.datasource.GeoRepository
import app.datasource.SiteRepository
import app.datasource.VisitRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.payments.CreditCardGateway
import service.ClientsService
import services.EnvironmentManager
import services.RemoteUserService
import services.ReviewsService
import syrenix.spot.SpotReservationApi
import data.sync.SyncService
import app.video.VideoRepository
import com.weldaza.fma.core.data.GenderOptionsRepositoryImpl
import com.weldaza.fma.core.data.LegacySubscriberProfileConfigurationRepositoryImpl
import com.weldaza.fma.core.data.PaymentMethodRepositoryImpl
import com.weldaza.fma.core.data.PurchaseHistoryRepositoryImpl
import com.weldaza.fma.core.data.UserPassesRepositoryImpl
import com.weldaza.fma.core.data.UserSitesRepositoryImpl
import com.weldaza.fma.core.data.cache.GenderOptionsDao
import com.weldaza.fma.core.data.cache.SiteCacheStore
import com.weldaza.fma.core.data.cache.InMemorySiteCache
import com.weldaza.fma.core.data.remote.service.PaymentMethodServiceImpl
import com.weldaza.fma.core.data.remote.service.ReviewsServiceImpl
import com.weldaza.fma.core.data.remote.service.GenderOptionsRemoteServiceImpl
import com.weldaza.fma.core.data.remote.service.RemoteClientImpl
import com.weldaza.fma.feature.profile.domain.interactor.ClearLocationData
import com.weldaza.fma.feature.profile.domain.interactor.GetAllGuestBookings
import com.weldaza.fma.feature.profile.domain.interactor.GetFallbackGenderOption
import com.weldaza.fma.feature.profile.domain.interactor.GetGenderOptions
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.GetPurchaseHistory
import com.weldaza.fma.feature.profile.domain.interactor.GetReferralTypes
import com.weldaza.fma.feature.profile.domain.interactor.GetUpcomingVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetUserRegion
import com.weldaza.fma.feature.profile.domain.interactor.GetUserSiteIds
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitCountRequestBuilder
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitCountV2RequestBuilder
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsRequestBuilder
import com.weldaza.fma.feature.profile.domain.interactor.PurgePasses
import com.weldaza.fma.feature.profile.domain.interactor.CheckCredentialsValidity
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserProfileUri
import com.weldaza.fma.feature.profile.domain.interactor.GetPaymentMethods
import com.weldaza.fma.feature.profile.domain.interactor.GetUserSites
import org.koin.core.module.Module
import org.koin.dsl.module
import app.datasource.ContentRepository
import app.datasource.ItemRepository
import app.datasource.PassRepository
import app.datasource.PaymentMethodRepository
import app.datasource.PurchaseHistoryRepository
import remote.GenderOptionsRemoteService
import remote.PaymentMethodRemoteService as PaymentMethodService
import service.RemoteClient
import remote.RemoteProfileConfigSource
import service.RemoteProfileConfigSourceImpl
import com.weldaza.fma.feature.consumer.profile.data.ConsumerProfileRepositoryImpl
import com.weldaza.fma.feature.profile.data.remote.ProfilePhotoRepositoryImpl
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfileEditor
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfilePendingUpdateRepositoryImpl
import com.weldaza.fma.feature.profile.domain.interactor.GetAccomplishments
import com.weldaza.fma.feature.profile.domain.interactor.GetAllowCreateSubscriberClientProfileSetting
import com.weldaza.fma.feature.profile.domain.interactor.GetClientLiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.interactor.GetCompletedVisitCount
import com.weldaza.fma.feature.profile.domain.interactor.GetPreviousVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetPrimarySubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.ObserveSubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.domain.interactor.UpdateSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.UploadSubscriberClientLiabilityWaiverSignature
import profile.ConsumerProfileRepository
import api.profile.ProfilePhotoRepository
import org.koin.androidx.viewmodel.dsl.viewModel

/**
 * Each Definition is a Koin lambda that runs in the resolving scope. Every bare get() is resolved
 * by the type of the argument it fills. A type with no definition in the graph fails only when the
 * value is first created, not when the module loads.
 */
// Excerpt: one section of the dependency provider object, holding the Koin definition
// bodies that build view models, interactors and repositories for the app.
// Koin provider functions for the profile feature's repositories, services and use cases.
/**
 * Builders for the Koin single definitions of profile, visit and cache dependencies.
 */
object AppDependencyProviders {
//region Repository
    val getAppointmentsWithMetrics: Definition<GetAppointmentsWithMetrics> =
        {
            GetAppointmentsWithMetrics(
                repository = get(),
                getSelectedUserBusinessLink = get(),
                getSelectedLocation = get(),
                getSubscriberClientCheckInId = get(),
            )
        }

    /**
     * This definition is bound only as CreditCardGateway, the type the lambda returns. Koin does
     * not also register ConsumerWalletRepositoryImpl, so a request for the concrete class finds no
     * definition. GetSubscriberCreditCard asks for CreditCardGateway explicitly, so it receives
     * this shared instance.
     */
    @Suppress("unused")
    val consumerWalletRepository: Definition<CreditCardGateway> =
        {
            ConsumerWalletRepositoryImpl(
                dalroNoClientProvider = get(),
                dalroNoRepository = get(),
                brandedGatewayPaymentMethodsService = get(),
            )
        }

    /**
     * Builds the Retrofit service from a Retrofit.Builder taken from the graph. The builder is
     * given the HttpUrl bound under gatewayQualifier and the OkHttpClient bound under
     * authenticatedOkHttpQualifier. Both lookups need matching qualified definitions, because an
     * unqualified HttpUrl or OkHttpClient is never chosen for them. Retrofit's baseUrl rejects a
     * URL whose path does not end in a slash: a path ending "/v1" throws IllegalArgumentException
     * here, while "/v1/" is accepted. Being a single, the service proxy is created once and
     * reused.
     */
    val creditCardApi: Definition<CreditCardApi> =
        {
            val builder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            builder
                .baseUrl(get<HttpUrl>(gatewayQualifier))
                .client(client)
                .build()
                .create(CreditCardApi::class.java)
        }

    /**
     * Marking this private only limits Kotlin access; declareProfileModule still registers it,
     * binding SubscriberClientCheckInIdRepositoryImpl under CheckInIdRepository. Its two
     * collaborators are resolved by constructor parameter type when CheckInIdRepository is first
     * requested.
     */
    private val subscriberClientCheckInIdRepositoryImpl: Definition<CheckInIdRepository> =
        {
            SubscriberClientCheckInIdRepositoryImpl(
                clientsService = get(),
                cache = get(),
            )
        }

    /**
     * Named arguments keep this call correct if the constructor's parameters are reordered. Each
     * bare get() still resolves by the declared parameter type, so renaming a parameter breaks the
     * build. Changing a parameter's type changes which binding is fetched, with no other edit
     * needed here.
     */
    val subscriberClientProfileRepository: Definition<SubscriberClientProfileRepository> =
        {
            SubscriberClientProfileRepositoryImpl(
                connectUserService = get(),
                cache = get(),
                mbLocationService = get(),
            )
        }
//endregion Repository

//region UseCases
    val getSelectedSubscriberClientProfileEditorState: Definition<GetSelectedSubscriberClientProfileEditorState> =
        {
            GetSelectedSubscriberClientProfileEditorState(
                getSelectedSubscriberClientProfile = get(),
                getUserRegion = get(),
                getGenderOptions = get(),
                getReferralTypes = get(),
            )
        }

    /**
     * Because this is a single, the four collaborators are resolved once, at its first request,
     * and kept for the life of the container. A factory-scoped collaborator is therefore frozen at
     * whatever instance existed then.
     */
    val getClientProfilePhoto: Definition<GetClientProfilePhoto> =
        {
            GetClientProfilePhoto(
                clientProfilePhotoRepository = get(),
                consumerProfileRepository = get(),
                getSelectedGymInfo = get(),
                getSelectedRelatedIdentityUserId = get(),
            )
        }

    /**
     * A missing binding for any of the four parameter types does not fail at module load. It
     * surfaces as a Koin resolution exception the first time something requests
     * GetSubscriberClientCheckInId.
     */
    val getSubscriberClientCheckInId: Definition<GetSubscriberClientCheckInId> =
        {
            GetSubscriberClientCheckInId(
                checkInIdRepository = get(),
                consumerProfileRepository = get(),
                getSubscriberId = get(),
                getSelectedRelatedIdentityUserId = get(),
            )
        }

    val getConnectUserProfile: Definition<GetConnectUserProfile> =
        {
            GetConnectUserProfile(
                getGymSettings = get(),
                getClientProfilePhoto = get(),
                connectUserProfileRepository = get(),
            )
        }

    /**
     * This definition and GetIdentityTokenString below each take a single getIdentityPayload
     * argument. If both parameters have the same type and that type is bound as a single, both
     * interactors share one payload source.
     */
    val getIdentityLastName: Definition<GetIdentityLastName> =
        {
            GetIdentityLastName(getIdentityPayload = get())
        }

    /**
     * The property name and the registered type differ. Koin keys this definition by
     * GetSelectedUserIdentityName, the lambda's return type, so the property name plays no part in
     * lookup.
     */
    val getSelectedUserIdentityInfoInteractor: Definition<GetSelectedUserIdentityName> =
        {
            GetSelectedUserIdentityName(getSelectedUserIdentityInfo = get())
        }

    /**
     * This definition is registered under GetIdentityTokenString, the constructed type, not under
     * anything suggested by the property name.
     */
    val identityTokenPayloadInteractor: Definition<GetIdentityTokenString> =
        {
            GetIdentityTokenString(getIdentityPayload = get())
        }

    /**
     * Resolving this definition first resolves its getSubscriberClientCheckInId argument by
     * parameter type. A failure anywhere down that chain aborts the whole build of this single,
     * and nothing partial is cached.
     */
    val getPrimarySubscriberClientCheckInId: Definition<GetPrimarySubscriberClientCheckInId> =
        {
            GetPrimarySubscriberClientCheckInId(
                getSubscriberClientCheckInId = get(),
                getPrimaryUserBusinessLink = get(),
            )
        }

    val setSelectedConnectUserProfile: Definition<SetSelectedConnectUserProfile> =
        {
            SetSelectedConnectUserProfile(
                selectedConnectUserProfileRepository = get(),
                storeLegacyInfo = get(),
            )
        }

    val getPrimaryUserIdentityInfo: Definition<GetPrimaryUserIdentityInfo> =
        {
            GetPrimaryUserIdentityInfo(getIdentityTokenPayload = get())
        }

    /**
     * CancelAppointmentFlow and GetConnectUserId below both request GetSelectedUserIdentityInfo
     * explicitly. As a single, the instance built here is the one both receive.
     */
    val getSelectedUserIdentityInfo: Definition<GetSelectedUserIdentityInfo> =
        {
            GetSelectedUserIdentityInfo(
                getSelectedRelatedUserIdentityInfo = get(),
                getPrimaryUserIdentityInfo = get(),
            )
        }

    val getSelectedSubscriberClientCheckInId: Definition<GetSelectedSubscriberClientCheckInId> =
        {
            GetSelectedSubscriberClientCheckInId(
                checkInIdInteractor = get(),
                selectedClientIdInteractor = get(),
            )
        }

    val getSelectedConnectUserProfile: Definition<GetSelectedConnectUserProfile> =
        {
            GetSelectedConnectUserProfile(
                connectUserProfileInteractor = get(),
                selectedUserIdentityInfo = get(),
                connectProfileRepository = get(),
            )
        }

    val getPrimaryConnectUserProfile: Definition<GetPrimaryConnectUserProfile> =
        {
            GetPrimaryConnectUserProfile(
                getConnectUserProfile = get(),
                getPrimaryUserIdentityInfo = get(),
            )
        }

    /**
     * The public modifier matches Kotlin's default and does not change registration. The four
     * arguments are resolved by type the first time GetRequiredSubscriberProfileFields is
     * requested.
     */
    public val getRequiredSubscriberProfileFields: Definition<GetRequiredSubscriberProfileFields> =
        {
            GetRequiredSubscriberProfileFields(
                getSubscriberId = get(),
                legacySubscriberProfileConfigurationRepository = get(),
                getStandardId = get(),
                dalroNoRepository = get(),
            )
        }

    /**
     * androidContext() needs an Android context declared when Koin starts, and Koin throws if it
     * was not. filesDir is read once, when this single is first built, and the same directory is
     * kept for the life of the container.
     */
    public val storeOrUploadPendingLiabilityWaiverSignature: Definition<StoreOrUploadPendingLiabilityWaiverSignature> =
        {
            StoreOrUploadPendingLiabilityWaiverSignature(
                subscriberClientProfilePendingUpdateRepository = get(),
                getSelectedIdentityUserId = get(),
                getSelectedLocationSubscriberId = get(),
                getSelectedSubscriberClientId = get(),
                uploadSubscriberClientLiabilityWaiverSignature = get(),
                filesDir = androidContext().filesDir,
            )
        }
//endregion UseCases

//region DAO
    val profileDao: Definition<SubscriberUserProfileDao> =
        {
            get<BmaDatabase>().subscriberUserProfileDao()
        }

    /**
     * Each DAO in this object is obtained from the one BmaDatabase binding. This single calls
     * clientAssignableIdDao() once and hands that instance to every consumer of
     * ClientAssignableIdDao.
     */
    private val checkInDao: Definition<ClientAssignableIdDao> =
        {
            get<BmaDatabase>().clientAssignableIdDao()
        }

    /**
     * Follows the same pattern: one paymentMethodDao() call on the shared BmaDatabase, cached as a
     * single.
     */
    val paymentMethodDao: Definition<PaymentMethodDao> =
        {
            get<BmaDatabase>().paymentMethodDao()
        }
//endregion DAO

//region Validator
    public val profileEditorValidator: Definition<ProfileEditorValidator> =
        {
            provideProfileEditorValidator(
                worldRegionsRepository = get(),
                getGenderOptions = get(),
                getRequiredSubscriberProfileFields = get(),
                getLiabilityWaiver = get(),
                getReferralTypes = get(),
            )
        }
//endregion Validator

//region PerformanceMetrics
    val getAppointmentsWithMetricsDetails: Definition<GetAppointmentsWithMetricsDetails> =
        {
            GetAppointmentsWithMetricsDetails(
                repository = get(),
                getSelectedUserBusinessLink = get(),
                getSelectedLocation = get(),
                getSubscriberClientCheckInId = get(),
            )
        }
//endregion PerformanceMetrics

//region Repository - Session
    val userSessionStore: Definition<ConnectProfileRepository> =
        {
            ConnectUserProfileHolder()
        }
//endregion Repository - Session

//region Client Profile Update
    public val liabilityWaiverViewModel: Definition<LiabilityWaiverViewModel> =
        {
            LiabilityWaiverViewModel(
                getLiabilityWaiver = get(),
            )
        }

    /**
     * This is registered with viewModel, so each ViewModel owner gets its own instance, retained
     * across configuration changes. Any single it receives, such as this module's
     * signature-storing interactor, is shared with the rest of the app.
     */
    public val liabilityWaiverSignatureViewModel: Definition<LiabilityWaiverSignatureViewModel> =
        {
            LiabilityWaiverSignatureViewModel(
                getSelectedLocation = get(),
                getLiabilityWaiver = get(),
                storeOrUploadPendingLiabilityWaiverSignature = get(),
            )
        }

    /**
     * Although private, this definition is registered in declareProfileModule.
     * EditSubscriberClientProfileViewModel requests GetConsumerProfileOptInRules by type, so
     * Kotlin visibility does not block the lookup.
     */
    private val getConsumerProfileOptInRules: Definition<GetConsumerProfileOptInRules> =
        {
            GetConsumerProfileOptInRules(getSiteSettings = get())
        }
//endregion Client Profile Update

//region Network Service
    public val userLogoutReportingService: Definition<SessionManager> =
        {
            UserLogoutReportingServiceImpl(
                gson = get(),
            )
        }
//endregion Network Service

//region Interactors
    // The update delay keeps its default value.
    public val pendingProfileUpdateActorFactory: Definition<PendingProfileUpdateActor.Builder> =
        {
            PendingProfileUpdateActor.Builder(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }

    /**
     * EditSubscriberClientProfileViewModel asks for SubmitPendingProfileChangeIntention
     * explicitly. Every such view model therefore shares this one instance and the builder it was
     * given.
     */
    public val submitPendingProfileChangeIntention: Definition<SubmitPendingProfileChangeIntention> =
        {
            SubmitPendingProfileChangeIntention(
                pendingProfileUpdateActorFactory = get(),
            )
        }

//endregion Interactors


    private fun Scope.requestNewVerificationLinkViewModel(params: ParametersHolder): RequestNewVerificationLinkViewModel =
        RequestNewVerificationLinkViewModel(get<RequestNewVerificationLink>())

    /**
     * SessionManager is bound in this module to UserLogoutReportingServiceImpl as a single.
     * LogoutUser receives that same instance.
     */
    private fun Scope.reportForcedLogoutEvents(params: ParametersHolder): ReportForcedLogoutEvents =
        ReportForcedLogoutEvents(
            get<SessionManager>(),
            get<DispatcherProvider>()
        )

    /**
     * An explicit type argument picks the binding, and the compiler checks that it fits the
     * constructor slot. GetVisitsCountState and GetSelectedSubscriberClientProfile come from
     * createGetVisitsCountState and createGetSelectedSubscriberClientProfile, both singles in this
     * module.
     */
    private fun Scope.subscriberClientProfileViewModel(params: ParametersHolder): SubscriberClientProfileViewModel =
        SubscriberClientProfileViewModel(
            get<GetVisitsCountState>(),
            get<GetSiteSettings>(),
            get<GetSelectedSubscriberClientProfile>(),
            get<GetClientRanks>(),
            get<GetSelectedSubscriberClientId>(),
            get<GetOwnerLocations>()
        )

    /**
     * GetProvinces takes only the GeoRepository binding. It is a single, so every caller shares
     * one instance.
     */
    private fun Scope.getProvinces(params: ParametersHolder): GetProvinces =
        GetProvinces(get<GeoRepository>())

    /**
     * CancelClass is passed here directly and also reaches this view model inside
     * VisitCancellationRouter. Both are singles, so the view model sees the same CancelClass
     * instance along both paths.
     */
    private fun Scope.profileScheduleViewModel(params: ParametersHolder): ProfileScheduleViewModel =
        ProfileScheduleViewModel(
            get<GetUserLoginStatus>(),
            get<GetProfileScheduleVisits>(),
            get<VisitCancellationRouter>(),
            get<BuildUriWithNonce>(),
            get<GetAppointmentsWithMetrics>(),
            get<GetOwnerLocations>(),
            get<CancelClass>(),
            get<GetVisitCancellationState>(),
        )

    /**
     * LogoutUser is a single built from 14 collaborators. The order of the local get() calls
     * decides which collaborator's own dependency chain is built first. The constructor receives
     * the values in a different order. If any get() throws, no LogoutUser is cached, and the next
     * request retries from the start.
     */
    private fun Scope.logoutUser(params: ParametersHolder): LogoutUser {
        // Dependencies are resolved in this order, then passed in constructor order
        val connectUserProfileRepository = get<ConnectUserProfileRepository>()
        // This local holds the RelatedUserIdentityInfoRepository binding and goes to LogoutUser as
        // its second argument.
        val subscriberClientProfileRepository = get<RelatedUserIdentityInfoRepository>()
        // PassesDao comes from createPassesDao. It is resolved third but passed sixth.
        val passesDao = get<PassesDao>()
        // The first resolution runs providePurgePaymentMethods, which resolves that interactor's
        // three collaborators before this line returns.
        val purgePaymentMethods = get<PurgePaymentMethods>()
        val authRepository = get<AuthRepository>()
        // PurchaseHistoryDao comes from providePurchaseHistoryDao. It is resolved sixth and passed
        // fourth, ahead of AuthRepository.
        val purchaseHistoryDao = get<PurchaseHistoryDao>()
        // This local holds the VideoRepository binding, passed seventh.
        val syncService = get<VideoRepository>()
        // This local holds the CredentialsManager binding, passed eighth.
        val videoRepository = get<CredentialsManager>()
        val dispatcherProvider = get<DispatcherProvider>()
        val mbAuth = get<AuthService>()
        // This is the same SessionManager single that ReportForcedLogoutEvents receives.
        val sessionManager = get<SessionManager>()
        // UserSiteDao is resolved before SubscriberUserProfileDao but passed after it, as the
        // thirteenth argument.
        val userSiteDao = get<UserSiteDao>()
        val subscriberUserProfileDao = get<SubscriberUserProfileDao>()
        // ForcedLogoutCache is resolved last and passed last, as the fourteenth argument.
        val forcedLogoutCache = get<ForcedLogoutCache>()
        return LogoutUser(
            connectUserProfileRepository,
            subscriberClientProfileRepository,
            purgePaymentMethods,
            purchaseHistoryDao,
            authRepository,
            passesDao,
            syncService,
            videoRepository,
            dispatcherProvider,
            mbAuth,
            sessionManager,
            subscriberUserProfileDao,
            userSiteDao,
            forcedLogoutCache
        )
    }

    /**
     * The third argument is a bare get(), so its binding follows whatever type that constructor
     * slot declares. GetSubscriberCreditCard is the single that GetClientHasCardOnFile also
     * receives.
     */
    private fun Scope.profileWalletViewModel(params: ParametersHolder): ProfileWalletViewModel =
        ProfileWalletViewModel(
            get<GetUserLoginStatus>(),
            get<GetProfilePaymentMethodItems>(),
            get(),
            get<GetSubscriberClientHasRequiredInfo>(),
            get<GetSelectedSubscriberClientId>(),
            get<GetSubscriberCreditCard>()
        )

    /**
     * ClientsService resolves to ClientFetcher and ClientCreditCardDao to
     * createClientCreditCardDao. Both are singles in this module, so the repository and any other
     * consumer share them.
     */
    private fun Scope.clientCreditCardRepository(params: ParametersHolder): ClientCreditCardRepository =
        ClientCreditCardRepositoryImpl(
            get<ClientsService>(),
            get<ClientCreditCardDao>()
        )

    /**
     * GetUserLoginStatus is requested explicitly by five providers in this file: the schedule,
     * wallet, passes and metrics view models, and GetClientHasCardOnFile. All of them share the
     * one single.
     */
    private fun Scope.passesListViewModel(params: ParametersHolder): PassesListViewModel =
        PassesListViewModel(
            get<GetUserLoginStatus>(),
            get<GetActivePasses>(),
            get<GetInactivePasses>(),
            get<GetGymSettings>(),
            get<DalroNoRepository>()
        )

    /**
     * Two bare get() calls take their types from the first two constructor slots. The third
     * argument pins GetSelectedLocationSubscriberId explicitly.
     */
    private fun Scope.getIsBillingInfoRequired(params: ParametersHolder): GetIsBillingInfoRequired =
        GetIsBillingInfoRequired(
            get(),
            get(),
            get<GetSelectedLocationSubscriberId>()
        )

    /**
     * GetEditSubscriberClientProfileView comes from createGetEditSubscriberClientProfileView and
     * GetConsumerProfileOptInRules from the private definition above. The first argument is
     * resolved by its slot type.
     */
    private fun Scope.editSubscriberClientProfileViewModel(params: ParametersHolder): EditSubscriberClientProfileViewModel =
        EditSubscriberClientProfileViewModel(
            get(),
            get<SubmitPendingProfileChangeIntention>(),
            get<RefreshAccessToken>(),
            get<GetEditSubscriberClientProfileView>(),
            get<GetConsumerProfileOptInRules>()
        )

    /**
     * CreditCardGateway resolves to ConsumerWalletRepositoryImpl and ClientCreditCardRepository to
     * ClientCreditCardRepositoryImpl, both defined in this module.
     */
    private fun Scope.getSubscriberCreditCard(params: ParametersHolder): GetSubscriberCreditCard =
        GetSubscriberCreditCard(
            get<ClientCreditCardRepository>(),
            get<CreditCardGateway>(),
            get<GetSelectedLocationSubscriberId>(),
            get<GetSelectedSubscriberClientId>(),
            get<GetCurrentUserId>()
        )

    private fun Scope.profileMetricsViewModel(params: ParametersHolder): ProfileMetricsViewModel =
        ProfileMetricsViewModel(
            get<GetUserLoginStatus>(),
            get<GetAppointmentsWithMetricsDetails>()
        )

    /**
     * GetClientHasCardOnFile receives the same GetSubscriberCreditCard single as
     * ProfileWalletViewModel, so both use one credit card lookup object.
     */
    private fun Scope.getClientHasCardOnFile(params: ParametersHolder): GetClientHasCardOnFile =
        GetClientHasCardOnFile(
            get<GetSubscriberCreditCard>(),
            get<GetUserLoginStatus>(),
            get<GetSelectedSubscriberClientId>()
        )

    /**
     * RemoteUserService is bound to UserSiteDataSource built on AccountService.
     * connectUserProfileRepository asks for RemoteUserService by type and so receives this
     * instance.
     */
    private fun Scope.remoteUserService(params: ParametersHolder): RemoteUserService =
        UserSiteDataSource(get<AccountService>())

    private fun Scope.getUserLoginStatus(params: ParametersHolder): GetUserLoginStatus =
        GetUserLoginStatus(get<AuthRepository>())

    /**
     * ProfileRefreshViewModel has no dependencies and is registered as a factory, so every request
     * builds a new instance.
     */
    private fun Scope.profileRefreshViewModel(params: ParametersHolder): ProfileRefreshViewModel =
        ProfileRefreshViewModel()

    private fun Scope.subscriberUserProfileDao(params: ParametersHolder): SubscriberUserProfileDao =
        get<BmaDatabase>().subscriberUserProfileDao()

    /**
     * UserDao here comes from provideBillingDao and RemoteUserService from the definition above.
     * The other three bindings come from elsewhere in the graph. ConnectUserProfileRepository is
     * also what LogoutUser and GetConnectUserId receive.
     */
    private fun Scope.connectUserProfileRepository(params: ParametersHolder): ConnectUserProfileRepository =
        ConnectUserProfileRepositoryImpl(
            get<RemoteUserService>(),
            get<UserProfileApi>(),
            get<UserDao>(),
            get<EnvironmentManager>(),
            get<CoalescenceOwner>(),
        )

    /**
     * The second argument is a bare get() resolved by its slot type. The other three pin their
     * bindings explicitly.
     */
    private fun Scope.cancelAppointmentFlow(params: ParametersHolder): CancelAppointmentFlow =
        CancelAppointmentFlow(
            get<AppointmentRepository>(),
            get(),
            get<GetSelectedUserIdentityInfo>(),
            get<GetSelectedLocationSubscriberId>()
        )

    private fun Scope.getConnectUserId(params: ParametersHolder): GetConnectUserId =
        GetConnectUserId(
            get<ConnectUserProfileRepository>(),
            get<GetSelectedUserIdentityInfo>()
        )

    /**
     * Only the first two arguments name a type. The last two follow the constructor's parameter
     * types.
     */
    private fun Scope.cancelClass(params: ParametersHolder): CancelClass =
        CancelClass(
            get<GetSelectedIdentityUserId>(),
            get<ClassRepository>(),
            get(),
            get()
        )

    private fun Scope.getUniqueAppSiteIds(params: ParametersHolder): GetUniqueAppSiteIds =
        GetUniqueAppSiteIds(get<GetLocationList>())

    /**
     * VisitCancellationRouter holds both cancellation interactors. Each is a single, so this is
     * the same CancelClass that ProfileScheduleViewModel holds.
     */
    private fun Scope.visitCancellationRouter(params: ParametersHolder): VisitCancellationRouter =
        VisitCancellationRouter(
            get<CancelClass>(),
            get<CancelAppointmentFlow>()
        )

    /**
     * VisitRepository is bound to UserVisitsRepositoryImpl, built from AccomplishmentsApi and
     * RemoteVisitsService as found in the graph.
     */
    private fun Scope.visitRepository(params: ParametersHolder): VisitRepository =
        UserVisitsRepositoryImpl(
            get<AccomplishmentsApi>(),
            get<RemoteVisitsService>()
        )

    /**
     * SyreNixUseCase is registered as a factory, so each request builds a new use case around the
     * shared SpotReservationApi binding.
     */
    private fun Scope.syreNixUseCase(params: ParametersHolder): SyreNixUseCase =
        SyreNixUseCase(get<SpotReservationApi>())

    /**
     * ClientFetcher is built with no arguments. As a single, it is the ClientsService behind
     * ClientCreditCardRepositoryImpl.
     */
    private fun Scope.clientsService(params: ParametersHolder): ClientsService =
        ClientFetcher()

    /**
     * GetReviews receives the ReviewsService bound by provideSessionService, which is
     * ReviewsServiceImpl.
     */
    private fun Scope.getReviews(params: ParametersHolder): GetReviews =
        GetReviews(
            get<ReviewsService>(),
            get<GetGymSettings>()
        )


    /**
     * The registered type is the return type, ReviewsService, whatever the function is named.
     */
    private fun provideSessionService(scope: Scope, params: ParametersHolder): ReviewsService {
        return ReviewsServiceImpl(scope.get())
    }

    private fun provideGuestBookings(scope: Scope, params: ParametersHolder): GetAllGuestBookings {
        return GetAllGuestBookings(scope.get())
    }

    private fun provideRemoteService(scope: Scope, params: ParametersHolder): GenderOptionsRemoteService {
        return GenderOptionsRemoteServiceImpl(scope.get())
    }

    /**
     * Six positional scope.get() calls each take their type from the constructor slot they fill.
     * Reordering the constructor needs no change here. Two slots of the same type would both
     * receive the one binding for that type.
     */
    private fun provideProfileScheduleVisits(scope: Scope, params: ParametersHolder): GetProfileScheduleVisits {
        return GetProfileScheduleVisits(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideRemoteClient(scope: Scope, params: ParametersHolder): RemoteClient {
        return RemoteClientImpl(scope.get())
    }

    /**
     * GetActivePasses and GetInactivePasses below are built the same way. PassesListViewModel
     * receives both, each as a single.
     */
    private fun provideActivePasses(scope: Scope, params: ParametersHolder): GetActivePasses {
        return GetActivePasses(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    /**
     * This is bound under the PassRepository interface, so a request for UserPassesRepositoryImpl
     * itself finds no definition.
     */
    private fun provideUserPassesRepository(scope: Scope, params: ParametersHolder): PassRepository {
        return UserPassesRepositoryImpl(scope.get(), scope.get())
    }

    private fun provideInactivePasses(scope: Scope, params: ParametersHolder): GetInactivePasses {
        return GetInactivePasses(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    /**
     * This is bound as ContentRepository, not under any sites-specific interface.
     */
    private fun provideUserSitesRepository(scope: Scope, params: ParametersHolder): ContentRepository {
        return UserSitesRepositoryImpl(
            scope.get(), scope.get()
        )
    }

    private fun providePurgePasses(scope: Scope, params: ParametersHolder): PurgePasses {
        return PurgePasses(scope.get(), scope.get())
    }

    /**
     * PaymentMethodService is only an import alias of PaymentMethodRemoteService. Koin therefore
     * registers this under PaymentMethodRemoteService, and a get of either name reaches it.
     */
    private fun providePaymentMethodService(scope: Scope, params: ParametersHolder): PaymentMethodService {
        return PaymentMethodServiceImpl(
            scope.get(), scope.get(), scope.get()
        )
    }

    /**
     * PurchaseHistoryDao comes from the shared BmaDatabase, and LogoutUser receives it.
     */
    private fun providePurchaseHistoryDao(scope: Scope, params: ParametersHolder): PurchaseHistoryDao {
        return scope.get<BmaDatabase>().purchaseHistoryDao()
    }

    private fun providePaymentMethodRepository(scope: Scope, params: ParametersHolder): PaymentMethodRepository {
        return PaymentMethodRepositoryImpl(scope.get(), scope.get())
    }

    /**
     * RequestNewVerificationLinkViewModel asks for RequestNewVerificationLink explicitly, so every
     * such view model gets this single.
     */
    private fun provideRequestNewVerificationLink(
        scope: Scope,
        params: ParametersHolder
    ): RequestNewVerificationLink {
        return RequestNewVerificationLink(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun providePurchaseHistoryRepository(scope: Scope, params: ParametersHolder): PurchaseHistoryRepository {
        return PurchaseHistoryRepositoryImpl(
            scope.get(), scope.get()
        )
    }

    private fun providePaymentMethodInteractor(scope: Scope, params: ParametersHolder): GetPaymentMethods {
        return GetPaymentMethods(scope.get())
    }

    /**
     * LogoutUser triggers this provider the first time it is resolved. The three collaborators
     * then stay fixed with the single.
     */
    private fun providePurgePaymentMethods(scope: Scope, params: ParametersHolder): PurgePaymentMethods {
        return PurgePaymentMethods(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideClearLocationData(scope: Scope, params: ParametersHolder): ClearLocationData {
        return ClearLocationData(scope.get(), scope.get())
    }

    /**
     * This is bound as ItemRepository, the function's declared return type.
     */
    private fun provideGenderOptionsRepository(scope: Scope, params: ParametersHolder): ItemRepository {
        return GenderOptionsRepositoryImpl(
            scope.get(), scope.get()
        )
    }

    /**
     * The registered type is CheckCredentialsValidity. The function name plays no part in lookup.
     */
    private fun provideAccountInteractor(scope: Scope, params: ParametersHolder): CheckCredentialsValidity {
        return CheckCredentialsValidity(
            scope.get(), scope.get()
        )
    }

    private fun provideFallbackGenderOption(scope: Scope, params: ParametersHolder): GetFallbackGenderOption {
        return GetFallbackGenderOption(
            scope.get()
        )
    }

    private fun providePurchaseHistoryInteractor(scope: Scope, params: ParametersHolder): GetPurchaseHistory {
        return GetPurchaseHistory(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideProfilePaymentMethodItems(
        scope: Scope,
        params: ParametersHolder
    ): GetProfilePaymentMethodItems {
        return GetProfilePaymentMethodItems(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    /**
     * GetGenderOptions draws on five bindings resolved by slot type, and is a single shared by
     * every consumer.
     */
    private fun provideGenderOptions(scope: Scope, params: ParametersHolder): GetGenderOptions {
        return GetGenderOptions(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideUserRegion(scope: Scope, params: ParametersHolder): GetUserRegion {
        return GetUserRegion(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    /**
     * Despite the function name, this provides the UserDao that ConnectUserProfileRepositoryImpl
     * requests explicitly.
     */
    private fun provideBillingDao(scope: Scope, params: ParametersHolder): UserDao {
        return scope.get<BmaDatabase>().userDao()
    }

    /**
     * This is bound as RemoteProfileConfigSource, using RemoteProfileConfigSourceImpl around one
     * collaborator.
     */
    private fun provideUserService(scope: Scope, params: ParametersHolder): RemoteProfileConfigSource {
        return RemoteProfileConfigSourceImpl(scope.get())
    }

    private fun provideUserSites(scope: Scope, params: ParametersHolder): GetUserSites {
        return GetUserSites(scope.get())
    }

    /**
     * InMemorySiteCache takes no arguments. As a single, one instance serves every SiteCacheStore
     * consumer for the life of the container.
     */
    private fun provideSiteCacheStore(scope: Scope, params: ParametersHolder): SiteCacheStore {
        return InMemorySiteCache()
    }

    private fun provideUserSiteIds(scope: Scope, params: ParametersHolder): GetUserSiteIds {
        return GetUserSiteIds(scope.get(), scope.get())
    }

    /**
     * The declared return type SiteRepository is the key Koin uses, not the implementation's name.
     */
    private fun provideLegacyProfileConfigurationRepository(
        scope: Scope,
        params: ParametersHolder
    ): SiteRepository {
        return LegacySubscriberProfileConfigurationRepositoryImpl(scope.get(), scope.get())
    }

    private fun provideVisitsRequestBuilder(
        scope: Scope,
        params: ParametersHolder
    ): GetVisitsRequestBuilder {
        return GetVisitsRequestBuilder(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    /**
     * This returns the GenderOptionsDao from the shared BmaDatabase, despite the function name.
     */
    private fun provideSubscriberCacheDao(scope: Scope, params: ParametersHolder): GenderOptionsDao {
        return scope.get<BmaDatabase>().genderOptionsDao()
    }

    /**
     * GetVisitCountRequestBuilder and the V2 builder below each take two slot-typed collaborators
     * and are separate singles.
     */
    private fun provideVisitCountRequestBuilder(
        scope: Scope,
        params: ParametersHolder
    ): GetVisitCountRequestBuilder {
        return GetVisitCountRequestBuilder(
            scope.get(),
            scope.get(),
        )
    }

    private fun provideReferralTypes(scope: Scope, params: ParametersHolder): GetReferralTypes {
        return GetReferralTypes(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    private fun provideVisitCountV2RequestBuilder(
        scope: Scope,
        params: ParametersHolder
    ): GetVisitCountV2RequestBuilder {
        return GetVisitCountV2RequestBuilder(
            scope.get(),
            scope.get()
        )
    }

    /**
     * The registered type is GetConnectUserProfileUri, built from one collaborator.
     */
    private fun provideClientLookupInteractor(scope: Scope, params: ParametersHolder): GetConnectUserProfileUri {
        return GetConnectUserProfileUri(scope.get())
    }

    /**
     * Each call creates a fresh Module instance. Loading two copies, or another module that binds
     * the same types, follows Koin's definition-override settings.
     */
    fun createDomainModule(): Module = module(
        moduleDeclaration = ::declareProfileModule
    )

    /**
     * The profile domain's definitions: every provider of this object, view models as viewModel,
     * the verification-link and refresh view models and the SyreNix use case as factories.
     */
    private fun declareProfileModule(module: Module) = module.run {
        // The Definition values are registered first. Order inside this block does not affect
        // resolution, because lookups happen only when a type is first requested.
        single(definition = getAppointmentsWithMetrics)
        single(definition = consumerWalletRepository)
        single(definition = creditCardApi)
        single(definition = subscriberClientCheckInIdRepositoryImpl)
        single(definition = subscriberClientProfileRepository)
        single(definition = getSelectedSubscriberClientProfileEditorState)
        single(definition = getClientProfilePhoto)
        single(definition = getSubscriberClientCheckInId)
        single(definition = getConnectUserProfile)
        single(definition = getIdentityLastName)
        single(definition = getSelectedUserIdentityInfoInteractor)
        single(definition = identityTokenPayloadInteractor)
        single(definition = getPrimarySubscriberClientCheckInId)
        single(definition = setSelectedConnectUserProfile)
        single(definition = getPrimaryUserIdentityInfo)
        single(definition = getSelectedUserIdentityInfo)
        single(definition = getSelectedSubscriberClientCheckInId)
        single(definition = getSelectedConnectUserProfile)
        single(definition = getPrimaryConnectUserProfile)
        single(definition = getRequiredSubscriberProfileFields)
        single(definition = storeOrUploadPendingLiabilityWaiverSignature)
        single(definition = profileDao)
        single(definition = checkInDao)
        single(definition = paymentMethodDao)
        single(definition = profileEditorValidator)
        single(definition = getAppointmentsWithMetricsDetails)
        single(definition = userSessionStore)
        // The viewModel registrations give one instance per ViewModel owner, unlike single, which
        // gives one per container.
        viewModel(definition = liabilityWaiverViewModel)
        viewModel(definition = liabilityWaiverSignatureViewModel)
        single(definition = getConsumerProfileOptInRules)
        single(definition = userLogoutReportingService)
        single(definition = pendingProfileUpdateActorFactory)
        single(definition = submitPendingProfileChangeIntention)
        // This is a factory, so each direct request builds a new
        // RequestNewVerificationLinkViewModel.
        factory { requestNewVerificationLinkViewModel(it) }
        single { reportForcedLogoutEvents(it) }
        viewModel { subscriberClientProfileViewModel(it) }
        single { getProvinces(it) }
        viewModel { profileScheduleViewModel(it) }
        // The lambda's receiver is the resolving Scope and it is the ParametersHolder handed to
        // the extension function.
        single { logoutUser(it) }
        viewModel { profileWalletViewModel(it) }
        single { clientCreditCardRepository(it) }
        viewModel { passesListViewModel(it) }
        single { getIsBillingInfoRequired(it) }
        viewModel { editSubscriberClientProfileViewModel(it) }
        single { getSubscriberCreditCard(it) }
        viewModel { profileMetricsViewModel(it) }
        single { getClientHasCardOnFile(it) }
        single { remoteUserService(it) }
        single { getUserLoginStatus(it) }
        factory { profileRefreshViewModel(it) }
        single { subscriberUserProfileDao(it) }
        single { connectUserProfileRepository(it) }
        single { cancelAppointmentFlow(it) }
        single { getConnectUserId(it) }
        single { cancelClass(it) }
        single { getUniqueAppSiteIds(it) }
        single { visitCancellationRouter(it) }
        single { visitRepository(it) }
        // SyreNixUseCase is a factory, so no instance is cached for it.
        factory { syreNixUseCase(it) }
        single { clientsService(it) }
        single { getReviews(it) }
        // These providers take the Scope as an explicit argument. this inside the lambda is that
        // Scope.
        single { provideSessionService(this, it) }
        single { provideGuestBookings(this, it) }
        single { provideRemoteService(this, it) }
        single { provideProfileScheduleVisits(this, it) }
        single { provideRemoteClient(this, it) }
        single { provideActivePasses(this, it) }
        single { provideUserPassesRepository(this, it) }
        single { provideInactivePasses(this, it) }
        single { provideUserSitesRepository(this, it) }
        single { providePurgePasses(this, it) }
        single { providePaymentMethodService(this, it) }
        single { providePurchaseHistoryDao(this, it) }
        single { providePaymentMethodRepository(this, it) }
        single { provideRequestNewVerificationLink(this, it) }
        single { providePurchaseHistoryRepository(this, it) }
        single { providePaymentMethodInteractor(this, it) }
        single { providePurgePaymentMethods(this, it) }
        single { provideClearLocationData(this, it) }
        single { provideGenderOptionsRepository(this, it) }
        single { provideAccountInteractor(this, it) }
        single { provideFallbackGenderOption(this, it) }
        single { providePurchaseHistoryInteractor(this, it) }
        single { provideProfilePaymentMethodItems(this, it) }
        single { provideGenderOptions(this, it) }
        single { provideUserRegion(this, it) }
        single { provideBillingDao(this, it) }
        single { provideUserService(this, it) }
        single { provideUserSites(this, it) }
        single { provideSiteCacheStore(this, it) }
        single { provideUserSiteIds(this, it) }
        single { provideLegacyProfileConfigurationRepository(this, it) }
        single { provideVisitsRequestBuilder(this, it) }
        single { provideSubscriberCacheDao(this, it) }
        single { provideVisitCountRequestBuilder(this, it) }
        single { provideReferralTypes(this, it) }
        single { provideVisitCountV2RequestBuilder(this, it) }
        single { provideClientLookupInteractor(this, it) }
        // Providers declared after this function are referenced only inside lambdas, so their
        // position in the object does not matter.
        single { provideUpcomingVisits(this, it) }
        single { provideLiabilityWaiver(this, it) }
        single { createGetPrimarySubscriberClientProfile(this, it) }
        single { createGetSelectedSubscriberClientProfile(this, it) }
        single { createGetSubscriberClientProfile(this, it) }
        single { createUpdateSubscriberClientProfile(this, it) }
        single { createUploadLiabilityWaiverSignature(this, it) }
        single { createClientLiabilityWaiverAgreementState(this, it) }
        single { createPendingUpdateRepository(this, it) }
        single { createObserveSubscriberClientProfileEditorState(this, it) }
        single { createGetEditSubscriberClientProfileView(this, it) }
        single { createProfilePhotoRepository(this, it) }
        single { createGetAllowCreateSubscriberClientProfileSetting(this, it) }
        single { createGetCompletedVisitCount(this, it) }
        single { createGetAccomplishments(this, it) }
        single { createGetVisitsCountState(this, it) }
        single { createGetPreviousVisits(this, it) }
        single { createClientCreditCardDao(this, it) }
        single { createPassesDao(this, it) }
        single { createConsumerProfileRepository(this, it) }
    }

    /**
     * GetUpcomingVisits takes three collaborators, each resolved from its constructor slot type.
     */
    private fun provideUpcomingVisits(scope: Scope, params: ParametersHolder): GetUpcomingVisits {
        return GetUpcomingVisits(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }

    /**
     * GetLiabilityWaiver takes two collaborators, each resolved from its constructor slot type.
     */
    private fun provideLiabilityWaiver(scope: Scope, params: ParametersHolder): GetLiabilityWaiver {
        return GetLiabilityWaiver(
            scope.get(),
            scope.get()
        )
    }

    /**
     * With no declared return type, the inferred type GetPrimarySubscriberClientProfile becomes
     * the binding key. It depends on the GetSubscriberClientProfile single below.
     */
    private fun createGetPrimarySubscriberClientProfile(scope: Scope, params: ParametersHolder) =
        GetPrimarySubscriberClientProfile(
            scope.get<GetSubscriberClientProfile>(),
            scope.get<GetPrimaryUserIdentityInfo>(),
            scope.get<GetSelectedLocationSubscriberId>(),
        )

    /**
     * GetSelectedSubscriberClientProfile is what SubscriberClientProfileViewModel requests
     * explicitly.
     */
    private fun createGetSelectedSubscriberClientProfile(scope: Scope, params: ParametersHolder) =
        GetSelectedSubscriberClientProfile(
            scope.get<GetSubscriberClientProfile>(),
            scope.get<GetSelectedIdentityUserId>(),
            scope.get<GetSelectedLocationSubscriberId>(),
        )

    private fun createGetSubscriberClientProfile(scope: Scope, params: ParametersHolder) = GetSubscriberClientProfile(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )

    private fun createUpdateSubscriberClientProfile(scope: Scope, params: ParametersHolder) = UpdateSubscriberClientProfile(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
    )

    private fun createUploadLiabilityWaiverSignature(scope: Scope, params: ParametersHolder) = UploadSubscriberClientLiabilityWaiverSignature(
        scope.get(),
    )

    private fun createClientLiabilityWaiverAgreementState(scope: Scope, params: ParametersHolder) =
        GetClientLiabilityWaiverAgreementState(
            scope.get(),
        )

    /**
     * This is bound as SubscriberClientProfileEditor, combining the update interactor and the
     * signature-upload interactor from the two singles above.
     */
    private fun createPendingUpdateRepository(scope: Scope, params: ParametersHolder): SubscriberClientProfileEditor =
        SubscriberClientProfilePendingUpdateRepositoryImpl(
            scope.get<UpdateSubscriberClientProfile>(),
            scope.get<UploadSubscriberClientLiabilityWaiverSignature>(),
        )

    private fun createObserveSubscriberClientProfileEditorState(scope: Scope, params: ParametersHolder) =
        ObserveSubscriberClientProfileEditorState(
            scope.get(),
        )

    /**
     * Twelve slot-typed arguments mean any new constructor parameter needs a binding somewhere in
     * the graph. Otherwise EditSubscriberClientProfileViewModel fails when it is first created.
     */
    private fun createGetEditSubscriberClientProfileView(scope: Scope, params: ParametersHolder) =
        GetEditSubscriberClientProfileView(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )

    /**
     * This is bound as ProfilePhotoRepository, the declared return type, around one collaborator.
     */
    private fun createProfilePhotoRepository(scope: Scope, params: ParametersHolder): ProfilePhotoRepository =
        ProfilePhotoRepositoryImpl(
            scope.get(),
        )

    private fun createGetAllowCreateSubscriberClientProfileSetting(scope: Scope, params: ParametersHolder) =
        GetAllowCreateSubscriberClientProfileSetting(
            scope.get(),
            scope.get(),
        )

    private fun createGetCompletedVisitCount(scope: Scope, params: ParametersHolder) =
        GetCompletedVisitCount(
            scope.get(),
            scope.get(),
        )

    private fun createGetAccomplishments(scope: Scope, params: ParametersHolder) =
        GetAccomplishments(
            scope.get(),
            scope.get(),
            scope.get(),
        )

    /**
     * GetVisitsCountState is what SubscriberClientProfileViewModel requests explicitly.
     */
    private fun createGetVisitsCountState(scope: Scope, params: ParametersHolder) =
        GetVisitsCountState(
            scope.get(),
            scope.get(),
            scope.get(),
        )

    private fun createGetPreviousVisits(scope: Scope, params: ParametersHolder) =
        GetPreviousVisits(
            scope.get(),
            scope.get(),
        )

    /**
     * ClientCreditCardDao is the DAO ClientCreditCardRepositoryImpl receives, taken once from the
     * shared BmaDatabase.
     */
    private fun createClientCreditCardDao(scope: Scope, params: ParametersHolder): ClientCreditCardDao =
        scope.get<BmaDatabase>().clientCreditCardDao()

    /**
     * PassesDao is taken once from BmaDatabase and is the one LogoutUser receives.
     */
    private fun createPassesDao(scope: Scope, params: ParametersHolder): PassesDao =
        scope.get<BmaDatabase>().passesDao()

    /**
     * This is bound as ConsumerProfileRepository, built from two slot-typed collaborators.
     */
    private fun createConsumerProfileRepository(scope: Scope, params: ParametersHolder): ConsumerProfileRepository =
        ConsumerProfileRepositoryImpl(
            scope.get(),
            scope.get(),
        )
}
