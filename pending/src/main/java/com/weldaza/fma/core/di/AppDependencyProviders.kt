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
import wallet.ConsumerWalletRepository

/**
 * Each Definition is a Koin lambda that runs in the resolving scope. Every bare get() is resolved
 * by the type of the argument it fills. A type with no definition in the graph fails only when the
 * value is first created, not when the module loads.
 */
internal object AppDependencyProviders {
//region Repository
    val getAppointmentsWithMetrics: Definition<GetAppointmentsWithMetrics> =
        {
            GetAppointmentsWithMetrics(
                syncService = get(),
                getSelectedUserBusinessLink = get(),
                getSubscriberClientLocation = get(),
                getSubscriberClientCheckInId = get(),
            )
        }

    /**
     * The suppression only silences the unused warning; the definition is still a normal value.
     */
    @Suppress("unused")
    val consumerWalletRepository: Definition<ConsumerWalletRepository> =
        {
            ConsumerWalletRepositoryImpl(
                dalroNoClientProvider = get(),
                dalroNoRepository = get(),
                creditCardApi = get(),
            )
        }

    /**
     * Retrofit's build() throws when no base URL has been set, so baseUrl has to come before
     * build(). The authenticated client is passed in so that calls made through this API go out
     * with that client rather than whatever client the shared builder held.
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
     * Being private, this definition can only be registered by code inside this object. The same
     * holds for the DAO at 238 and the opt-in rules at 298.
     */
    private val subscriberClientCheckInIdRepositoryImpl: Definition<CheckInIdRepository> =
        {
            SubscriberClientCheckInIdRepositoryImpl(
                clientsService = get(),
                dao = get(),
            )
        }

    val subscriberClientProfileRepository: Definition<SubscriberClientProfileRepository> =
        {
            SubscriberClientProfileRepositoryImpl(
                connectUserService = get(),
                subscriberUserProfileDao = get(),
                locationService = get(),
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

    val getClientProfilePhoto: Definition<GetClientProfilePhoto> =
        {
            GetClientProfilePhoto(
                siteUriProvider = get(),
                consumerProfileRepository = get(),
                gymSettingsInteractor = get(),
                getCurrentUserId = get(),
            )
        }

    val getSubscriberClientCheckInId: Definition<GetSubscriberClientCheckInId> =
        {
            GetSubscriberClientCheckInId(
                checkInIdRepository = get(),
                consumerProfileRepository = get(),
                getSubscriberClientLocationSubscriberId = get(),
                getCurrentUserId = get(),
            )
        }

    /**
     * The profile-photo lookup this relies on is the definition at 111.
     */
    val getConnectUserProfile: Definition<GetConnectUserProfile> =
        {
            GetConnectUserProfile(
                gymSettingsInteractor = get(),
                getClientProfilePhoto = get(),
                connectUserProfileRepository = get(),
            )
        }

    val getIdentityLastName: Definition<GetIdentityLastName> =
        {
            GetIdentityLastName(getIdentityTokenPayload = get())
        }

    /**
     * This name says "Info", but the value it provides is GetSelectedUserIdentityName.
     * GetSelectedUserIdentityInfo itself is provided at 176, and that is what the argument here
     * resolves to.
     */
    val getSelectedUserIdentityInfoInteractor: Definition<GetSelectedUserIdentityName> =
        {
            GetSelectedUserIdentityName(getSelectedUserIdentityInfo = get())
        }

    /**
     * This name says "Payload", but the value it provides is GetIdentityTokenString, built from
     * the token payload.
     */
    val identityTokenPayloadInteractor: Definition<GetIdentityTokenString> =
        {
            GetIdentityTokenString(getIdentityTokenPayload = get())
        }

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
                connectProfileRepository = get(),
                storeLegacyInfo = get(),
            )
        }

    val getPrimaryUserIdentityInfo: Definition<GetPrimaryUserIdentityInfo> =
        {
            GetPrimaryUserIdentityInfo(getIdentityTokenPayload = get())
        }

    /**
     * This depends on the primary-user definition at 171. Since that one is also resolved through
     * get(), the two must never resolve each other, or creation cannot finish.
     */
    val getSelectedUserIdentityInfo: Definition<GetSelectedUserIdentityInfo> =
        {
            GetSelectedUserIdentityInfo(
                getCurrentIdentityInfo = get(),
                getPrimaryUserIdentityInfo = get(),
            )
        }

    /**
     * This uses the same check-in lookup as 155, keyed by the selected subscriber client id
     * instead of the primary business link.
     */
    val getSelectedSubscriberClientCheckInId: Definition<GetSelectedSubscriberClientCheckInId> =
        {
            GetSelectedSubscriberClientCheckInId(
                getSubscriberClientCheckInId = get(),
                getSelectedSubscriberClientId = get(),
            )
        }

    /**
     * This resolves the profile through the selected identity, while 201 uses the primary
     * identity; both share the lookup at 131.
     */
    val getSelectedConnectUserProfile: Definition<GetSelectedConnectUserProfile> =
        {
            GetSelectedConnectUserProfile(
                getConnectUserProfile = get(),
                getSelectedUserIdentityInfo = get(),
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

    public val getRequiredSubscriberProfileFields: Definition<GetRequiredSubscriberProfileFields> =
        {
            GetRequiredSubscriberProfileFields(
                getSubscriberClientLocationSubscriberId = get(),
                repository = get(),
                getStandardId = get(),
                dalroNoRepository = get(),
            )
        }

    /**
     * androidContext() throws unless Koin was started with an Android context, so this definition,
     * and the view model at 289 that pulls it in, only resolve in an app-started graph. filesDir
     * is read when the definition runs, not when this object is loaded.
     */
    public val storeOrUploadPendingLiabilityWaiverSignature: Definition<StoreOrUploadPendingLiabilityWaiverSignature> =
        {
            StoreOrUploadPendingLiabilityWaiverSignature(
                profileEditor = get(),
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
            get<BmaDatabase>().userProfileDao()
        }

    /**
     * Like the other DAOs here, this is taken from the BmaDatabase instance in the graph, so all
     * of them share that one database.
     */
    private val checkInDao: Definition<ClientAssignableIdDao> =
        {
            get<BmaDatabase>().clientAssignableIdDao()
        }

    val paymentMethodDao: Definition<PaymentMethodDao> =
        {
            get<BmaDatabase>().paymentMethodDao()
        }
//endregion DAO

//region Validator
    public val profileEditorValidator: Definition<ProfileEditorValidator> =
        {
            provideProfileEditorValidator(
                geoRepository = get(),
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
                syncService = get(),
                getSelectedUserBusinessLink = get(),
                getSubscriberClientLocation = get(),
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
     * This pulls in the waiver-signature use case from 219, so it carries that use case's need for
     * an Android context.
     */
    public val liabilityWaiverSignatureViewModel: Definition<LiabilityWaiverSignatureViewModel> =
        {
            LiabilityWaiverSignatureViewModel(
                getSubscriberClientLocation = get(),
                getLiabilityWaiver = get(),
                storeOrUploadPendingLiabilityWaiverSignature = get(),
            )
        }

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
    public val pendingProfileUpdateActorFactory: Definition<PendingProfileUpdateActor.Factory> =
        {
            PendingProfileUpdateActor.Factory(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            )
        }

    public val submitPendingProfileChangeIntention: Definition<SubmitPendingProfileChangeIntention> =
        {
            SubmitPendingProfileChangeIntention(
                pendingProfileUpdateActorBuilder = get(),
            )
        }

//endregion Interactors
}
