package com.weldaza.fma.core.di

import app.api.AccountService
import classes.ClassRepository
import com.weldaza.fma.core.data.ClientCreditCardRepositoryImpl
import com.weldaza.fma.core.data.ConnectUserProfileRepositoryImpl
import com.weldaza.fma.core.data.UserVisitsRepositoryImpl
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.data.cache.ClientCreditCardDao
import com.weldaza.fma.core.data.cache.ForcedLogoutCache
import com.weldaza.fma.core.data.cache.PassesDao
import com.weldaza.fma.core.data.cache.PurchaseHistoryDao
import com.weldaza.fma.core.data.cache.SubscriberUserProfileDao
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
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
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
import com.weldaza.fma.feature.profile.domain.interactor.GetConsumerProfileOptInRules
import com.weldaza.fma.feature.profile.domain.interactor.GetEditSubscriberClientProfileView
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetIdentityTokenString
import com.weldaza.fma.feature.profile.domain.interactor.GetInactivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetProfilePaymentMethodItems
import com.weldaza.fma.feature.profile.domain.interactor.GetProfileScheduleVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetReviews
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedProfileType
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberCreditCard
import com.weldaza.fma.feature.profile.domain.interactor.GetUniqueAppSiteIds
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsCountState
import com.weldaza.fma.feature.profile.domain.interactor.LogoutUser
import com.weldaza.fma.feature.profile.domain.interactor.PurgePaymentMethods
import com.weldaza.fma.feature.profile.domain.interactor.RequestNewVerificationLink
import com.weldaza.fma.feature.profile.domain.interactor.SubmitPendingProfileChangeIntention
import com.weldaza.fma.feature.profile.domain.interactor.VisitCancellationRouter
import com.weldaza.fma.feature.profile.presentation.ProfileRefreshViewModel
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.galrelor.data.services.MbAuth
import com.galrelor.syrenix.domain.usecase.SyreNixUseCase
import app.datasource.DalroNoRepository
import app.datasource.AuthRepository
import datasource.BookingRepository
import app.datasource.ClientCreditCardRepository
import datasource.ClientRepository
import app.datasource.ConnectUserProfileRepository
import app.datasource.GeoRepository
import app.datasource.SessionManager
import app.datasource.SiteRepository
import app.datasource.SubscriberClientProfileRepository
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

// Excerpt: one section of the dependency provider object, holding the Koin definition
// bodies that build view models, interactors and repositories for the app.
object AppDependencyProviders {

    /**
     * Each definition is an extension on Koin's Scope, so get<T>() looks T up in the receiving
     * scope and its parents. It throws if no definition for T exists.
     */
    private fun Scope.requestNewVerificationLinkViewModel(params: ParametersHolder): RequestNewVerificationLinkViewModel =
        RequestNewVerificationLinkViewModel(get<RequestNewVerificationLink>())

    /**
     * SessionManager and DispatcherProvider are also passed to LogoutUser, so both types must stay
     * resolvable for these two definitions.
     */
    private fun Scope.reportForcedLogoutEvents(params: ParametersHolder): ReportForcedLogoutEvents =
        ReportForcedLogoutEvents(
            get<SessionManager>(),
            get<DispatcherProvider>()
        )

    private fun Scope.subscriberClientProfileViewModel(params: ParametersHolder): SubscriberClientProfileViewModel =
        SubscriberClientProfileViewModel(
            get<GetVisitsCountState>(),
            get<GetSiteSettings>(),
            get<GetSelectedSubscriberClientProfile>(),
            get<GetClientRanks>(),
            get<GetSelectedSubscriberClientId>(),
            get<GetOwnerLocations>()
        )

    private fun Scope.getProvinces(params: ParametersHolder): GetProvinces =
        GetProvinces(get<GeoRepository>())

    /**
     * CancelClass is resolved here and again inside VisitCancellationRouter. Both references point
     * at one instance only if CancelClass is registered as single or scoped; otherwise this view
     * model holds two separate CancelClass objects.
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
     * Every get call runs before LogoutUser is constructed. A missing definition for any of these
     * fourteen types fails here, before a LogoutUser exists.
     */
    private fun Scope.logoutUser(params: ParametersHolder): LogoutUser {
        // Dependencies are resolved in this order, then passed in constructor order
        val connectUserProfileRepository = get<ConnectUserProfileRepository>()
        val subscriberClientProfileRepository = get<SubscriberClientProfileRepository>()
        val passesDao = get<PassesDao>()
        val purgePaymentMethods = get<PurgePaymentMethods>()
        val authRepository = get<AuthRepository>()
        val purchaseHistoryDao = get<PurchaseHistoryDao>()
        val syncService = get<SyncService>()
        val videoRepository = get<VideoRepository>()
        val dispatcherProvider = get<DispatcherProvider>()
        val mbAuth = get<MbAuth>()
        val sessionManager = get<SessionManager>()
        val userSiteDao = get<UserSiteDao>()
        val subscriberUserProfileDao = get<SubscriberUserProfileDao>()
        val forcedLogoutCache = get<ForcedLogoutCache>()
        // Arguments follow the LogoutUser constructor, not the resolution order above:
        // purgePaymentMethods is passed third and passesDao sixth. Reordering the locals therefore
        // never requires touching this list.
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
            userSiteDao,
            subscriberUserProfileDao,
            forcedLogoutCache
        )
    }

    private fun Scope.profileWalletViewModel(params: ParametersHolder): ProfileWalletViewModel =
        ProfileWalletViewModel(
            get<GetUserLoginStatus>(),
            get<GetProfilePaymentMethodItems>(),
            get<GetSelectedProfileType>(),
            get<GetSubscriberClientHasRequiredInfo>(),
            get<GetSelectedSubscriberClientId>(),
            get<GetSubscriberCreditCard>()
        )

    /**
     * This is exposed only as ClientCreditCardRepository, the type GetSubscriberCreditCard
     * resolves. The card lookup chain GetSubscriberCreditCard → ClientCreditCardRepositoryImpl →
     * ClientsService → ClientFetcher is assembled entirely from definitions in this object.
     */
    private fun Scope.clientCreditCardRepository(params: ParametersHolder): ClientCreditCardRepository =
        ClientCreditCardRepositoryImpl(
            get<ClientsService>(),
            get<ClientCreditCardDao>()
        )

    private fun Scope.passesListViewModel(params: ParametersHolder): PassesListViewModel =
        PassesListViewModel(
            get<GetUserLoginStatus>(),
            get<GetActivePasses>(),
            get<GetInactivePasses>(),
            get<GetGymSettings>(),
            get<DalroNoRepository>()
        )

    private fun Scope.getIsBillingInfoRequired(params: ParametersHolder): GetIsBillingInfoRequired =
        GetIsBillingInfoRequired(
            get<ClientRepository>(),
            get<SiteRepository>(),
            get<GetSelectedLocationSubscriberId>()
        )

    private fun Scope.editSubscriberClientProfileViewModel(params: ParametersHolder): EditSubscriberClientProfileViewModel =
        EditSubscriberClientProfileViewModel(
            get<GetIdentityTokenString>(),
            get<SubmitPendingProfileChangeIntention>(),
            get<RefreshAccessToken>(),
            get<GetEditSubscriberClientProfileView>(),
            get<GetConsumerProfileOptInRules>()
        )

    /**
     * profileWalletViewModel and getClientHasCardOnFile both resolve this type. Whether they share
     * one instance depends on how it is registered.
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
     * GetSubscriberCreditCard, GetUserLoginStatus and GetSelectedSubscriberClientId also feed
     * profileWalletViewModel. A constructor change to any of them affects both definitions.
     */
    private fun Scope.getClientHasCardOnFile(params: ParametersHolder): GetClientHasCardOnFile =
        GetClientHasCardOnFile(
            get<GetSubscriberCreditCard>(),
            get<GetUserLoginStatus>(),
            get<GetSelectedSubscriberClientId>()
        )

    /**
     * This binds the RemoteUserService type to UserSiteDataSource. connectUserProfileRepository
     * below resolves RemoteUserService and so receives this class.
     */
    private fun Scope.remoteUserService(params: ParametersHolder): RemoteUserService =
        UserSiteDataSource(get<AccountService>())

    /**
     * Login status is built from AuthRepository alone. Every view model here that takes
     * GetUserLoginStatus goes through this one definition.
     */
    private fun Scope.getUserLoginStatus(params: ParametersHolder): GetUserLoginStatus =
        GetUserLoginStatus(get<AuthRepository>())

    /**
     * ProfileRefreshViewModel is constructed with no arguments and takes nothing from the scope.
     */
    private fun Scope.profileRefreshViewModel(params: ParametersHolder): ProfileRefreshViewModel =
        ProfileRefreshViewModel()

    /**
     * The DAO is obtained from BmaDatabase, so resolving it requires a BmaDatabase definition in
     * this scope or a parent.
     */
    private fun Scope.subscriberUserProfileDao(params: ParametersHolder): SubscriberUserProfileDao =
        get<BmaDatabase>().subscriberUserProfileDao()

    /**
     * LogoutUser and GetConnectUserId both depend on this repository. If any of these five types
     * fails to resolve, neither of them can be built.
     */
    private fun Scope.connectUserProfileRepository(params: ParametersHolder): ConnectUserProfileRepository =
        ConnectUserProfileRepositoryImpl(
            get<RemoteUserService>(),
            get<UserProfileApi>(),
            get<UserDao>(),
            get<EnvironmentManager>(),
            get<CoalescenceOwner>(),
        )

    private fun Scope.cancelAppointmentFlow(params: ParametersHolder): CancelAppointmentFlow =
        CancelAppointmentFlow(
            get<AppointmentRepository>(),
            get<BookingRepository>(),
            get<GetSelectedUserIdentityInfo>(),
            get<GetSelectedLocationSubscriberId>()
        )

    /**
     * GetSelectedUserIdentityInfo is also resolved by cancelAppointmentFlow, so both depend on the
     * same selected-identity definition.
     */
    private fun Scope.getConnectUserId(params: ParametersHolder): GetConnectUserId =
        GetConnectUserId(
            get<ConnectUserProfileRepository>(),
            get<GetSelectedUserIdentityInfo>()
        )

    private fun Scope.cancelClass(params: ParametersHolder): CancelClass =
        CancelClass(
            get<GetSelectedIdentityUserId>(),
            get<ClassRepository>(),
            get<BookingRepository>(),
            get<SiteRepository>()
        )

    private fun Scope.getUniqueAppSiteIds(params: ParametersHolder): GetUniqueAppSiteIds =
        GetUniqueAppSiteIds(get<GetLocationList>())

    /**
     * Both cancel interactors are resolved when the router is built. CancelClass and
     * CancelAppointmentFlow must each have a definition before this router can exist.
     */
    private fun Scope.visitCancellationRouter(params: ParametersHolder): VisitCancellationRouter =
        VisitCancellationRouter(
            get<CancelClass>(),
            get<CancelAppointmentFlow>()
        )

    private fun Scope.visitRepository(params: ParametersHolder): VisitRepository =
        UserVisitsRepositoryImpl(
            get<AccomplishmentsApi>(),
            get<RemoteVisitsService>()
        )

    private fun Scope.syreNixUseCase(params: ParametersHolder): SyreNixUseCase =
        SyreNixUseCase(get<SpotReservationApi>())

    /**
     * ClientFetcher takes no constructor arguments. clientCreditCardRepository receives it through
     * the ClientsService type.
     */
    private fun Scope.clientsService(params: ParametersHolder): ClientsService =
        ClientFetcher()

    private fun Scope.getReviews(params: ParametersHolder): GetReviews =
        GetReviews(
            get<ReviewsService>(),
            get<GetGymSettings>()
        )
}
