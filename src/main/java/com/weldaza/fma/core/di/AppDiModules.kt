/*
 * Builds the Koin dependency graph for the app. loadAllModules puts the feature modules in a fixed
 * list and appends whatever the caller passes in. networkModule turns EnvironmentManager endpoints
 * into qualified base URLs, token storages into token params, and those params into OkHttp
 * clients. Each Retrofit service then combines a fresh builder, one base-URL qualifier and one
 * client. coreModule wires preferences, the two Room-style databases and their DAOs, repositories
 * and interactors, which find each other by type or by the shared named qualifiers below. Koin
 * creates each single on its first lookup, so the order of definitions inside a module does not
 * matter, but every qualifier asked for must be defined in some loaded module.
 */
package com.weldaza.fma.core.di

import remote.LinkShorteningService
import android.content.SharedPreferences
import app.api.AccountService
import syrenix.spot.SpotReservationApi
import com.galrelor.syrenix.domain.usecase.GetReservation
import app.api.ApiClient
import com.galrelor.data.services.DataService
import com.galrelor.data.services.SessionService
import com.galrelor.data.services.TokenStorageSessionService
import app.api.ClassDataService
import app.api.LocationService
import app.calendar2.CalendarDataSource
import app.calendar2.CalendarRepository
import classes.ClassRepository
import com.weldaza.fma.core.data.AbuseReportRepositoryImpl
import com.weldaza.fma.core.data.BasicAuthorizationRepositoryImpl
import com.weldaza.fma.core.data.CoreLocationRepositoryImpl
import com.weldaza.fma.core.data.LocationRepositoryImpl
import com.weldaza.fma.core.data.PasswordAuthorizationRepositoryImpl
import com.weldaza.fma.core.data.SiteSettingsRepositoryImpl
import com.weldaza.fma.core.data.SubscriberInfoRepositoryImpl
import com.weldaza.fma.core.data.cache.BlockedReviewDao
import app.datasource.ClassInstanceRepository
import app.datasource.EnrollmentRepository
import com.weldaza.fma.core.data.EnrollmentRepositoryImpl
import com.weldaza.fma.core.data.cache.EnrollmentScheduleCache
import service.ConnectEnrollmentService
import service.UserPassesService
import app.datasource.DalroNoRepository
import app.datasource.FamilyAccountRepository
import com.weldaza.fma.core.data.DalroNoRepositoryImpl
import com.weldaza.fma.core.data.GuestBookingsRepositoryImpl
import com.weldaza.fma.core.data.UserBusinessLinkRepositoryImpl
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.data.cache.BusinessSettingsDao
import com.weldaza.fma.core.data.cache.ConsumerProfileConfigDao
import com.weldaza.fma.core.data.cache.StandardIdDao
import com.weldaza.fma.core.data.cache.UserBusinessLinkDao
import com.weldaza.fma.core.data.cache.ForcedLogoutCache
import com.weldaza.fma.core.data.cache.RelatedUserIdentityInfoDao
import com.weldaza.fma.core.data.cache.UserSiteDao
import com.weldaza.fma.core.data.cache.CountryDao
import com.weldaza.fma.core.data.cache.PersistentBmaDatabase
import com.weldaza.fma.core.data.cache.ProvinceDao
import com.weldaza.fma.core.data.cache.SiteSettingsDao
import com.weldaza.fma.core.data.cache.StaffDao
import com.weldaza.fma.core.data.cache.SubscriberInfoCache
import com.weldaza.fma.core.data.cache.SubscriberTabDao
import com.weldaza.fma.core.data.cache.WapGlobalSettingsDao
import com.weldaza.fma.core.data.cache.WapLocationDao
import com.weldaza.fma.core.data.cache.WapLocationInfoDao
import com.weldaza.fma.core.data.remote.model.gsonadapter.JsonParser
import com.weldaza.fma.core.data.remote.service.AccomplishmentsApi
import com.weldaza.fma.core.data.remote.service.AppointmentServiceApi
import com.weldaza.fma.core.data.remote.service.ClassServiceLegacyImpl
import com.weldaza.fma.core.data.remote.service.ContractManagementApi
import com.weldaza.fma.core.data.remote.service.OAuthTokenDataSource
import com.weldaza.fma.core.data.remote.service.NetworkConnectivityChecker
import com.weldaza.fma.core.data.remote.service.PromoService
import com.weldaza.fma.core.data.remote.service.RemoteVisitsService
import com.weldaza.fma.core.data.remote.service.ReviewService
import com.weldaza.fma.core.data.remote.service.ServiceCategoryApi
import com.weldaza.fma.core.data.remote.service.SiteSettingsApi
import com.weldaza.fma.core.data.remote.service.StaffApi
import com.weldaza.fma.core.data.remote.service.SubscriberGatewayService
import com.weldaza.fma.core.data.remote.service.TabRemoteService
import com.weldaza.fma.core.data.remote.service.UserProfileApi
import com.weldaza.fma.core.data.remote.service.WorldRegionService
import com.weldaza.fma.core.domain.interactor.GetAppVersionLabel
import com.weldaza.fma.core.domain.interactor.GetAppVersionNumber
import com.weldaza.fma.core.domain.interactor.GetVersionCode
import com.weldaza.fma.core.domain.interactor.IsMixpanelEnabled
import com.weldaza.fma.core.feature.analytics.mixpanel.MixpanelClientFactory
import com.weldaza.fma.core.feature.auth.data.cache.service.AccessTokenStorage
import com.weldaza.fma.core.feature.auth.data.cache.service.AnonymousUserTokenStorage
import com.weldaza.fma.core.feature.navigation.data.DeepLinkFactory
import com.weldaza.fma.core.functional.ApiResponseCaller
import com.weldaza.fma.core.functional.CoalescenceOwner
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import com.weldaza.fma.feature.authentication.domain.interactor.GetIdentityTokenPayload
import com.weldaza.fma.feature.authentication.domain.interactor.IdentityEmailProvider
import com.weldaza.fma.feature.book.data.ClassRepositoryImpl
import com.weldaza.fma.feature.location.domain.interactor.GetDistanceToLocation
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.location.domain.interactor.SetSelectedGymId
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessTokenWithDelegate
import com.weldaza.fma.feature.notifications.data.PushNotificationApi
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.weldaza.fma.feature.video.domain.interactor.ExchangeNonce
import com.weldaza.fma.util.InstanceIdProvider
import com.weldaza.fma.util.UuidProvider
import com.weldaza.yogasenses.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.galrelor.syrenix.api.SyreNixApi
import com.galrelor.android.api.identity.BusinessLinksApi
import com.galrelor.android.api.identity.LegacyGatewayApi
import com.galrelor.android.api.identity.UserGatewayApi
import com.galrelor.android.api.identity.createBusinessLinksApi
import com.galrelor.android.api.identity.createLegacyGatewayApi
import com.galrelor.android.api.identity.createUserGatewayApi
import com.galrelor.android.auth.okhttp.domain.interactor.param.TokenParam as AuthTokenParam
import com.galrelor.android.auth.okhttp.domain.interactor.param.TokenStorage
import com.galrelor.connect.utils.Endpoint
import configuration.ConfigurationService
import connectapi.ConnectClassApi
import connect.ConnectUserService
import connect.createConnectUserService
import app.credentials.CredentialsManager
import appointmentapi.AppointmentVisitApi
import appointmentapi.BookableTimeApi
import remote.PerformanceMetricsV1Service
import app.api.service.AppointmentMetricsApi
import app.api.service.ClientRanksApi
import app.api.service.createAppointmentMetricsApi
import app.api.service.createClientRanksApi
import booking.BookingRepository
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.core.usecase.UnitIntegerUseCase
import app.session.owner.OwnerIdResolver
import app.datasource.AbuseReportRepository
import app.datasource.AuthRepository
import app.datasource.AuthorizationRepository
import app.datasource.CoreLocationRepository
import app.datasource.GymRepository
import app.datasource.NetworkMonitor
import app.datasource.SiteSettingsRepository
import app.datasource.SubscriberInfoRepository
import retrofit2.Retrofit
import service.ClassService
import service.EnvironmentManager
import service.IdentityAuthService
import staffapi.StaffApi as StaffServiceApi
import storage.GymIdStorage
import storage.OwnerIdStorage
import app.ui.Toggleable
import app.onboarding.FtuPreferences
import app.booking.settings.PreferencesStore
import app.preferences.PreferencesStoreImpl
import app.di.getContentManagementBaseUrlQualifier
import app.di.getOkHttpClientQualifier
import app.di.getVirtualWellnessBaseUrlQualifier
import app.di.dataModule as videoDataModule
import app.di.networkModule as videoNetworkModule
import app.di.appModule as videoPlayerModule
import app.video.VideoPlaybackSource

/**
 * Named qualifiers let several bindings of one type coexist, such as the three SharedPreferences,
 * the HttpUrl endpoints, the OkHttpClients and the token storages. A get() without the matching
 * qualifier resolves the unqualified binding instead, or fails if none exists. Each string must
 * stay unique across all loaded modules.
 */
private val tooltipsPreferencesQualifier = named("brandedapp.preferences.tooltips")
private val sharedPreferencesQualifier = named("brandedapp.preferences.shared")
private val userPreferencesQualifier = named("brandedapp.preferences.user")
/**
 * Public qualifiers like this one can be used by modules outside this file to reach the same
 * single; the private ones bind only definitions made here.
 */
val userStorageQualifier = named("bma.user.storage")
private val anonymousStorageQualifier = named("bma.anonymous.storage")
private val anonymousUserTokenStorageQualifier = named("user.anonymous.token.storage")
val ownerIdStorageQualifier = named("bma.owner_id.storage")
val gymIdStorageQualifier = named("bma.gym_id.storage")
val gatewayQualifier = named("brandedapp.gateway")
private val userGatewayQualifier = named("brandedapp.user_gateway")
private val identityQualifier = named("brandedapp.identity")
val connectApiQualifier = named("brandedapp.connect_api")
val restApiQualifier = named("brandedapp.rest_api")
private val wapApiQualifier = named("brandedapp.wap_api")
/**
 * The base qualifier names a Builder factory rather than a client, so each client below starts
 * from its own new builder and can add interceptors without affecting the others.
 */
private val baseOkHttpQualifier = named("com.galrelor.fma.okhttpclient.base")
private val anonymousOkHttpQualifier = named("com.galrelor.fma.okhttpclient.anonymous")
val authenticatedOkHttpQualifier = named("com.galrelor.fma.okhttpclient.authenticated")
val noTokenOkHttpQualifier = named("com.galrelor.fma.okhttpclient.notoken")
val linkShortenerOkHttpQualifier = named("com.galrelor.fma.okhttpclient.linkshortener")
/**
 * These two qualifiers keep the anonymous and the signed-in token params apart; the anonymous and
 * authenticated clients each resolve exactly one of them.
 */
private val anonTokenParamQualifier = named("brandedapp.anon.token.param")
private val authenticatedTokenParamQualifier = named("brandedapp.authenticated.token.param")
private val fitmetrixApiQualifier = named("brandedapp.fitmetrix_api")
private val pushNotificationsQualifier = named("pushnotifications.gateway.mindbodyapis")
private val contractManagementApiQualifier = named("brandedapp.contract_management_api")

/**
 * The module list the Application starts Koin with, and the client the SDKs share.
 */
object AppDiModules {
    // Delegates to loadAllModules, which invokes overrideModules once when it builds the list.
    fun appModules(overrideModules: () -> Array<Module>): List<Module> = loadAllModules(overrideModules)

    // Hands SDK modules the authenticated client's qualifier, so a get<OkHttpClient>(it) there
    // resolves the same single that attaches tokens for app calls.
    fun okHttpClientQualifier() = authenticatedOkHttpQualifier
}

/**
 * The overrides are spread after every built-in module, so they are the last definitions
 * registered; an empty array adds nothing. The video modules receive the app-name string resource
 * and the authenticated client qualifier, so video calls use the same token-bearing client as the
 * rest of the app.
 */
fun loadAllModules(overrideModules: () -> Array<Module>): List<Module> =
    listOf(
        baseModule(),
        notificationsModule(),
        networkModule(),
        coreModule(),
        splashModule(),
        createFamilyAccountsModule(),
        homeModule(),
        milestoneModule(),
        AppDependencyProviders.createDomainModule(),
        appModuleDefinitions(),
        reviewsModule,
        staffModule(),
        bookModule(),
        purchaseModule(),
        videoPlayerModule(R.string.bma_app_name),
        videoNetworkModule(authenticatedOkHttpQualifier),
        videoDataModule(),
        videoModule(),
        loginModule(),
        clientRanksModule,
        performanceMetricsModule(),
        messengerAiModule,
        *overrideModules()
    )

/**
 * Declares endpoints, token storage, HTTP clients and remote services. Clients depend on token
 * params, token params depend on storages, and Retrofit services depend on clients plus base URLs,
 * all resolved lazily along that chain.
 */
fun networkModule() =
    module {

        // Network Monitor
        single<NetworkMonitor> { NetworkConnectivityChecker(context = androidContext()) }

        // System
        single<Gson> { provideGson() }
        // JsonParser and ApiResponseCaller are built on the shared Gson and JsonParser singles, so
        // all parsing goes through one configured Gson instance.
        single<JsonParser> { provideJsonParser(get()) }
        single<ApiResponseCaller> { ApiResponseCaller(get()) }

        // Retrofit
        factory<Retrofit.Builder> {
            // A new builder for each Retrofit service here, so services built at the same time on
            // other threads never take each other's baseUrl or client. Retrofit asks converter
            // factories in list order, so the error
            // converter gets the first chance at a type and Gson handles what it declines.
            provideRetrofitBuilder(
                listOf(
                    provideRestApiResponseConverterFactory(get(), provideTaggedLogger("ErrorResult")),
                    provideGsonConverterFactory(get())
                )
            )
        }
        // Environment Settings
        single<EnvironmentManager> { provideEnvironmentManager(androidContext()) }
        // The SyreNix environment is derived from EnvironmentManager, and the reservation API is
        // then built on the authenticated client with that environment. GetReservation wraps that
        // single API.
        single<SyreNixApi.Environment> { provideSyreNixEnvironment(get()) }
        single<SpotReservationApi> { provideSyreNixRepository(get(authenticatedOkHttpQualifier), get()) }
        single<GetReservation> { GetReservation(get()) }
        // Endpoints
        single<HttpUrl>(gatewayQualifier) { get<EnvironmentManager>().endpoint.gateway.toHttpUrl() }
        // Each endpoint single reads EnvironmentManager once, on first resolution, and caches the
        // parsed HttpUrl. A later change to the environment does not reach services already built.
        // toHttpUrl throws IllegalArgumentException if the endpoint string is not a valid http or
        // https URL.
        single<HttpUrl>(userGatewayQualifier) { get<EnvironmentManager>().endpoint.userGateway.toHttpUrl() }
        single<HttpUrl>(connectApiQualifier) { get<EnvironmentManager>().endpoint.connect.toHttpUrl() }
        single<HttpUrl>(identityQualifier) { get<EnvironmentManager>().endpoint.auth.toHttpUrl() }
        single<HttpUrl>(restApiQualifier) { get<EnvironmentManager>().endpoint.api.toHttpUrl() }
        single<HttpUrl>(pushNotificationsQualifier) {
            get<EnvironmentManager>().endpoint.pushNotifications.toHttpUrl()
        }
        // These two base URLs stay plain Strings under the video modules' own qualifiers, because
        // those modules consume them as text, not as HttpUrl.
        single<String>(getContentManagementBaseUrlQualifier()) {
            get<EnvironmentManager>().endpoint.contentManagementApi
        }
        single<String>(getVirtualWellnessBaseUrlQualifier()) { get<EnvironmentManager>().endpoint.virtualWellness }
        single<HttpUrl>(wapApiQualifier) { get<EnvironmentManager>().endpoint.engage.toHttpUrl() }
        single<HttpUrl>(fitmetrixApiQualifier) { get<EnvironmentManager>().endpoint.fitmetrixApi.toHttpUrl() }
        // Always the production gateway, whatever the environment
        single<HttpUrl>(contractManagementApiQualifier) { Endpoint.PRODUCTION.gateway.toHttpUrl() }
        // Default OkhttpClient config.
        factory<OkHttpClient.Builder>(baseOkHttpQualifier) { provideOkHttpBuilder(get()) }
        // Builder registered under the video player's client qualifier
        factory<OkHttpClient.Builder>(getOkHttpClientQualifier()) { provideBaseOkHttpBuilder() }

        // Token param/storage
        single<AccessTokenStorage>(userStorageQualifier) {
            // Signed-in tokens are stored under their own key. The anonymous storage below uses a
            // different key, so writing one token never overwrites the other.
            providePasswordTokenCache(androidContext(), get(), "token_key")
        }
        // Exposes the same AccessTokenStorage object under the same qualifier as a
        // TokenStorage. Both types resolve to one instance, so a token written through either
        // is visible through the other.
        single<TokenStorage>(userStorageQualifier) { get<AccessTokenStorage>(userStorageQualifier) }
        // The DalroNo cart service injects the storage without a qualifier: the signed-in user's.
        single<AccessTokenStorage> { get<AccessTokenStorage>(userStorageQualifier) }
        // A second storage instance for the anonymous token. It is built by the same provider as
        // the user storage, differing only in its key and qualifier.
        single<AccessTokenStorage>(anonymousStorageQualifier) {
            providePasswordTokenCache(androidContext(), get(), "anonymous_token_key")
        }
        single<TokenStorage>(anonymousStorageQualifier) { get<AccessTokenStorage>(anonymousStorageQualifier) }
        // The anonymous token param reads and writes only the anonymous storage; its two
        // unqualified dependencies are resolved by type.
        single<AuthTokenParam>(anonTokenParamQualifier) {
            provideAnonymousTokenParam(
                get(),
                get(),
                get(anonymousStorageQualifier)
            )
        }
        // Combines the anonymous and user storages into one TokenStorage, which the authenticated
        // token param below reads as its primary storage.
        single<TokenStorage>(anonymousUserTokenStorageQualifier) {
            AnonymousUserTokenStorage(
                get(anonymousStorageQualifier),
                get(userStorageQualifier)
            )
        }
        // Builds the OAuth token-param factory from both storages, the combined storage and three
        // type-resolved dependencies, and keeps only its tokenParam. The factory object itself is
        // not registered, so nothing else can reach it.
        single<AuthTokenParam>(authenticatedTokenParamQualifier) {
            provideOAuthTokenParamFactory(
                get(),
                get(anonymousUserTokenStorageQualifier),
                get(),
                get(anonymousStorageQualifier),
                get(userStorageQualifier),
                get()
            ).tokenParam
        }
        // API Services
        single<ApiClient> { ApiClient.getInstance() }
        // AccountService takes the ApiClient singleton resolved just above.
        single<AccountService> { AccountService(get()) }
        // The session service is handed both storages explicitly by qualifier, so it sees the
        // signed-in and the anonymous token separately.
        single<SessionService> { TokenStorageSessionService(get<AccessTokenStorage>(userStorageQualifier), get<AccessTokenStorage>(anonymousStorageQualifier)) }
        // World regions are fetched from the connect API with the client that adds no token, so
        // they can load before any login.
        single<WorldRegionService> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(noTokenOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(connectApiQualifier)).client(client).build()
                .create(WorldRegionService::class.java)
        }
        // Tab data uses the anonymous-token client against the REST API, so it works before a user
        // signs in.
        single<TabRemoteService> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(anonymousOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(restApiQualifier)).client(client).build()
                .create(TabRemoteService::class.java)
        }
        // Registered as a factory, so every injection builds a new Retrofit instance and service
        // proxy instead of sharing one.
        factory<PromoService> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(noTokenOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(wapApiQualifier)).client(client).build()
                .create(PromoService::class.java)
        }
        // The link-shortener base URL is read straight from EnvironmentManager rather than through
        // a qualifier, and it is paired with the client that carries the shortener API key.
        single<LinkShorteningService> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(linkShortenerOkHttpQualifier)
            retrofitBuilder.baseUrl(get<EnvironmentManager>().endpoint.linkShortener.toHttpUrl()).client(client).build()
                .create(LinkShorteningService::class.java)
        }
        // Site settings come from the REST API over the anonymous client, the same pairing
        // TabRemoteService uses.
        single<SiteSettingsApi> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(anonymousOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(restApiQualifier)).client(client).build()
                .create(SiteSettingsApi::class.java)
        }
        // OAuthTokenDataSource serves as the identity auth service, and the repositories below use
        // it to obtain and refresh tokens.
        single<IdentityAuthService> { OAuthTokenDataSource(get(), get()) }
        // Password login writes to the user token storage. The basic-authorization repository
        // below writes to the anonymous one.
        single<AuthRepository> { PasswordAuthorizationRepositoryImpl(get(userStorageQualifier), get(), get(), get()) }
        // RefreshAccessToken and the delegate variant are both singles built from type-resolved
        // dependencies, so every consumer shares one refresher of each kind.
        single<RefreshAccessToken> { RefreshAccessToken(get()) }
        single<RefreshAccessTokenWithDelegate> { RefreshAccessTokenWithDelegate(get(), get()) }
        // Anonymous authorization is bound to the anonymous storage, which the anonymous token
        // param also reads.
        single<AuthorizationRepository> { BasicAuthorizationRepositoryImpl(get(anonymousStorageQualifier), get(), get()) }
        // OkhttpClients
        single<OkHttpClient>(noTokenOkHttpQualifier) { get<OkHttpClient.Builder>(baseOkHttpQualifier).build() }
        // Starts from a fresh base builder and adds an interceptor carrying the API key from the
        // string resources. The key appears only on this client, not on the shared base builder.
        single<OkHttpClient>(linkShortenerOkHttpQualifier) {
            val builder = get<OkHttpClient.Builder>(baseOkHttpQualifier)
            val apiKey = androidContext().getString(R.string.link_shortener_api_key)
            builder.addApiKeyInterceptor(apiKey).build()
        }
        // The anonymous client is the base builder plus the anonymous token param, so its requests
        // carry the anonymous token, never the user's.
        single<OkHttpClient>(anonymousOkHttpQualifier) {
            buildAuthenticatedClient(
                get(baseOkHttpQualifier),
                get(anonTokenParamQualifier)
            )
        }
        // The authenticated client uses the OAuth token param, which reads the combined
        // anonymous-and-user storage. The SDKs and the video module reuse this client through its
        // qualifier.
        single<OkHttpClient>(authenticatedOkHttpQualifier) {
            buildAuthenticatedClient(get(baseOkHttpQualifier), get(authenticatedTokenParamQualifier))
        }
        // Interactors
        single<GetAnonymousToken> { GetAnonymousToken(get()) }
        // APIs/Retrofit
        single<UserProfileApi> {
            // Same pattern as the other services: a fresh Retrofit builder from the factory, a
            // base URL chosen by qualifier and one of the qualified clients. Changing the
            // qualifier changes both the host and whether a token is sent.
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(connectApiQualifier)).client(client).build()
                .create(UserProfileApi::class.java)
        }
        // Visits go to the REST API over the authenticated client.
        single<RemoteVisitsService> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(restApiQualifier)).client(client).build()
                .create(RemoteVisitsService::class.java)
        }
        // Class, pass and enrollment calls below all share the connect base URL and the
        // authenticated client.
        single<ConnectClassApi> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(connectApiQualifier)).client(client).build()
                .create(ConnectClassApi::class.java)
        }
        single<UserPassesService> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(connectApiQualifier)).client(client).build()
                .create(UserPassesService::class.java)
        }
        single<ConnectEnrollmentService> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(connectApiQualifier)).client(client).build()
                .create(ConnectEnrollmentService::class.java)
        }
        // A single in-memory enrollment schedule cache, shared by the enrollment repository and
        // anything else injecting it. Its contents live as long as the Koin context.
        single<EnrollmentScheduleCache> { EnrollmentScheduleCache() }
        // The enrollment repository takes six dependencies resolved by type. A new binding of any
        // of those types changes what it receives.
        single<EnrollmentRepository> { EnrollmentRepositoryImpl(get(), get(), get(), get(), get(), get()) }
        // Push registration goes to its own endpoint, but with the same authenticated client as
        // the other services.
        single<PushNotificationApi> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(pushNotificationsQualifier)).client(client).build()
                .create(PushNotificationApi::class.java)
        }
        // The imported staff service API uses the REST base URL. It is a different type from the
        // StaffApi below, which uses the connect API.
        single<StaffServiceApi> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(restApiQualifier)).client(client).build()
                .create(StaffServiceApi::class.java)
        }
        // Starts from the no-token client and adds a session-header interceptor built from
        // EnvironmentManager. newBuilder gives a copy that shares the original client's connection
        // pool and dispatcher, but the interceptor is added only to the copy, so other no-token
        // users don't send the header.
        single<StaffApi> {
            val environment = get<EnvironmentManager>()
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(noTokenOkHttpQualifier)
            val connectBuilder = retrofitBuilder.baseUrl(get<HttpUrl>(connectApiQualifier))
            val clientBuilder = client.newBuilder()
            clientBuilder.addInterceptor(SessionHeaderInterceptor(environment))
            connectBuilder.client(clientBuilder.build()).build().create(StaffApi::class.java)
        }
        // Copies the authenticated client and adds the app-id header interceptor after the token
        // interceptor. Interceptors run in the order they were added.
        single<AppointmentServiceApi> {
            get<EnvironmentManager>()
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            val connectBuilder = retrofitBuilder.baseUrl(get<HttpUrl>(connectApiQualifier))
            val clientBuilder = client.newBuilder()
            clientBuilder.addInterceptor(AppIdHeaderInterceptor)
            connectBuilder.client(clientBuilder.build()).build().create(AppointmentServiceApi::class.java)
        }
        // Appointment visits use the connect API; bookable times below use the REST API, both over
        // the authenticated client.
        single<AppointmentVisitApi> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(connectApiQualifier)).client(client).build()
                .create(AppointmentVisitApi::class.java)
        }
        single<BookableTimeApi> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(restApiQualifier)).client(client).build()
                .create(BookableTimeApi::class.java)
        }
        // Accomplishments, subscriber gateway and service categories all call the environment's
        // gateway with the authenticated client.
        single<AccomplishmentsApi> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(gatewayQualifier)).client(client).build()
                .create(AccomplishmentsApi::class.java)
        }
        single<SubscriberGatewayService> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(gatewayQualifier)).client(client).build()
                .create(SubscriberGatewayService::class.java)
        }
        single<ServiceCategoryApi> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(gatewayQualifier)).client(client).build()
                .create(ServiceCategoryApi::class.java)
        }
        // The contract-management qualifier always points at the production gateway, so this
        // service ignores the chosen environment while still sending the authenticated token.
        single<ContractManagementApi> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(contractManagementApiQualifier)).client(client).build()
                .create(ContractManagementApi::class.java)
        }
        // Performance metrics use the fitmetrix base URL from EnvironmentManager.
        single<PerformanceMetricsV1Service> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(fitmetrixApiQualifier)).client(client).build()
                .create(PerformanceMetricsV1Service::class.java)
        }
        // Reviews use the REST API; blocked reviews are kept separately in the persistent
        // database's DAO.
        single<ReviewService> {
            val retrofitBuilder = get<Retrofit.Builder>()
            val client = get<OkHttpClient>(authenticatedOkHttpQualifier)
            retrofitBuilder.baseUrl(get<HttpUrl>(restApiQualifier)).client(client).build()
                .create(ReviewService::class.java)
        }
        // Library factory functions build these APIs from the authenticated client and a base URL
        // computed from an injected dependency, instead of going through the Retrofit builder
        // factory above.
        single<UserGatewayApi> {
            createUserGatewayApi(get(authenticatedOkHttpQualifier), provideUserGatewayUrl(get()))
        }
        single<LegacyGatewayApi> {
            createLegacyGatewayApi(get(authenticatedOkHttpQualifier), provideLegacyGatewayUrl(get()))
        }
        single<BusinessLinksApi> {
            createBusinessLinksApi(get(authenticatedOkHttpQualifier), provideBusinessLinksUrl(get()))
        }
        single<ConnectUserService> {
            createConnectUserService(get(authenticatedOkHttpQualifier), provideConnectUrl(get()))
        }
        // Client ranks and appointment metrics follow the same library-factory pattern, each with
        // its own URL provider.
        single<ClientRanksApi> {
            createClientRanksApi(get(authenticatedOkHttpQualifier), provideProgressTrackingUrl(get()))
        }
        single<AppointmentMetricsApi> {
            createAppointmentMetricsApi(get(authenticatedOkHttpQualifier), providePerformanceMetricsUrl(get()))
        }

    }

/**
 * Declares local storage, databases, DAOs, repositories and interactors. Most resolve their
 * constructor arguments by type, so two unqualified bindings of the same type would make these
 * lookups ambiguous.
 */
fun coreModule() =
    module {
        // Coalescence
        single<DispatcherProvider> { DispatcherProvider() }
        // A factory, so each consumer gets its own CoalescenceOwner running on the shared IO
        // dispatcher, not a shared instance.
        factory<CoalescenceOwner> { CoalescenceOwner.create2(get<DispatcherProvider>().ioDispatcher, 30000L) }
        single<BookingRepository> { DeepLinkFactory() }
        // Three separate SharedPreferences files, told apart only by qualifier. Tooltips feed
        // FtuPreferences, the shared file feeds UuidProvider, and the user file feeds
        // PreferencesStoreImpl.
        single<SharedPreferences>(tooltipsPreferencesQualifier) { provideTooltipPreferences(androidContext()) }
        single<SharedPreferences>(sharedPreferencesQualifier) { getNamedPreferences(androidContext()) }
        single<SharedPreferences>(userPreferencesQualifier) { provideDefaultPreferences(androidContext()) }
        single<ApiClient> { ApiClient.getInstance() }
        single<LocationService> { LocationService(get()) }
        single<ClassDataService> { ClassDataService(get()) }
        // Fully qualified because classes.ClassRepository is also imported; they are different
        // types with separate bindings.
        single { app.api.ClassRepository() }
        // CredentialsManager comes from its own getInstance with the application context, and Koin
        // just holds that reference.
        single<CredentialsManager> { CredentialsManager.getInstance(androidContext()) }
        single<DataService> { DataService(get()) }
        single<GetSiteSettings> { GetSiteSettings(get(), get(), get()) }
        single<GetGymSettings> { GetGymSettings(get()) }
        single<GetOwnerLocations> { GetOwnerLocations(get(), get()) }
        single<GetAppVersionNumber> { GetAppVersionNumber() }
        single<GetVersionCode> { GetVersionCode() }
        single<GetAppVersionLabel> { GetAppVersionLabel() }
        single<IsMixpanelEnabled> { IsMixpanelEnabled(get()) }
        single<MixpanelClientFactory> { MixpanelClientFactory(androidContext()) }
        // PreferencesStoreImpl is handed the user-qualified preferences, so its keys share that
        // file with any other reader of that qualifier.
        single<PreferencesStore> {
            PreferencesStoreImpl(androidContext(), get(userPreferencesQualifier))
        }
        // Gym id and owner id each persist under their own preference key. The interactors below
        // reach these exact singles through the same qualifiers.
        single<GymIdStorage>(gymIdStorageQualifier) { provideKeyedPreferenceStore(androidContext(), "gym_id_key") }
        single<OwnerIdStorage>(ownerIdStorageQualifier) { provideStringPreferenceStore(androidContext(), "owner_id_key") }
        // Two databases: DAOs for cached server data come from BmaDatabase, while the
        // blocked-review DAO comes from PersistentBmaDatabase.
        single<BmaDatabase> { provideBmaDatabase(androidContext()) }
        single<PersistentBmaDatabase> { providePersistentDatabase(androidContext()) }
        single<WapLocationDao> { get<BmaDatabase>().wapLocationDao() }
        single<WapLocationInfoDao> { get<BmaDatabase>().wapLocationInfoDao() }
        single<WapGlobalSettingsDao> { get<BmaDatabase>().wapGlobalSettingsDao() }
        single<SubscriberTabDao> { get<BmaDatabase>().subscriberTabDao() }
        single<StaffDao> { get<BmaDatabase>().staffDao() }
        // Blocked reviews are read from the persistent database, unlike every other DAO in this
        // module.
        single<BlockedReviewDao> { get<PersistentBmaDatabase>().getBlockedReviewDao() }
        // The configuration service gets the Application instance from androidApplication plus two
        // type-resolved dependencies.
        single<ConfigurationService> { provideLorrenorService(get(), androidApplication(), get()) }
        // Resolves the owner id through the owner-id storage, the same single used by anything
        // else injecting that qualifier.
        single<UnitIntegerUseCase> { OwnerIdResolver(get(ownerIdStorageQualifier)) }
        // LocationRepositoryImpl takes eight type-resolved arguments. Their order matches the
        // constructor's parameter types, not anything declared here.
        single<GymRepository> {
            LocationRepositoryImpl(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        single<CoreLocationRepository> { CoreLocationRepositoryImpl() }
        // Selected-location and distance interactors build on the GymRepository single, and the
        // distance one also needs the application context.
        single<GetSelectedLocation> { GetSelectedLocation(get(), get(), get()) }
        single<GetDistanceToLocation> { GetDistanceToLocation(get(), androidContext()) }
        single<GetSelectedLocationSubscriberId> { GetSelectedLocationSubscriberId(get()) }
        // First-time-use toggles persist in the tooltip preferences file.
        single<Toggleable> { FtuPreferences(get(tooltipsPreferencesQualifier)) }
        // The instance id is kept in the shared preferences file, so it survives restarts as long
        // as that file is kept.
        single<InstanceIdProvider> { UuidProvider(get(sharedPreferencesQualifier)) }
        // The playback source is built by a provider from two type-resolved dependencies.
        single<VideoPlaybackSource> { provideVirtualWellnessStudioSelectionService(get(), get()) }
        // Each DAO single just returns the DAO that BmaDatabase exposes, so every consumer shares
        // the one database instance.
        single<CountryDao> { get<BmaDatabase>().countryDao() }
        single<UserSiteDao> { get<BmaDatabase>().userSiteDao() }
        single<ForcedLogoutCache> { get<BmaDatabase>().guestBookingDao() }
        single<RelatedUserIdentityInfoDao> { get<BmaDatabase>().relatedUserIdentityInfoDao() }
        single<UserBusinessLinkDao> { get<BmaDatabase>().userBusinessLinkDao() }
        single<StandardIdDao> { get<BmaDatabase>().standardIdDao() }
        single<BusinessSettingsDao> { get<BmaDatabase>().businessSettingsDao() }
        single<ConsumerProfileConfigDao> { get<BmaDatabase>().consumerProfileConfigDao() }
        // DalroNo and family-account repositories resolve their dependencies by type, including
        // the DAOs bound just above.
        single<DalroNoRepository> { DalroNoRepositoryImpl(get(), get(), get(), get()) }
        single<FamilyAccountRepository> { UserBusinessLinkRepositoryImpl(get(), get()) }
        single<ClassInstanceRepository> { GuestBookingsRepositoryImpl(get(), get(), androidContext()) }
        single<ProvinceDao> { get<BmaDatabase>().provinceDao() }
        // The identity token payload is read from the signed-in user's storage, never the
        // anonymous one.
        single<GetIdentityTokenPayload> { GetIdentityTokenPayload(get(userStorageQualifier), get()) }
        single<IdentityEmailProvider> { IdentityEmailProvider(get()) }
        // Getter and setter share the single gym-id storage, so a value written by
        // SetSelectedGymId is what GetSelectedGymId reads next.
        single<GetSelectedGymId> { GetSelectedGymId(get(gymIdStorageQualifier)) }
        single<SetSelectedGymId> { SetSelectedGymId(get(gymIdStorageQualifier)) }
        single<GetGymInfo> { GetGymInfo(get()) }
        single<GetSelectedGymInfo> { GetSelectedGymInfo(get(), get()) }
        // The legacy class service and the class repository are built from type-resolved
        // dependencies. ClassRepository here is the classes package type, not
        // app.api.ClassRepository.
        single<ClassService> { ClassServiceLegacyImpl(get(), get(), get()) }
        single<ClassRepository> { ClassRepositoryImpl(get(), get(), get(), get(), get()) }
        // The calendar data source reads and writes through the application's content resolver.
        single<CalendarDataSource> {
            val contentResolver = androidContext().contentResolver
            CalendarRepository(contentResolver)
        }
        single<SiteSettingsDao> { get<BmaDatabase>().siteSettingsDao() }
        // Site-settings repository combines the DAO above with three other type-resolved
        // dependencies.
        single<SiteSettingsRepository> { SiteSettingsRepositoryImpl(get(), get(), get(), get()) }
        // Nonce exchange feeds BuildUriWithNonce, which takes the exchange interactor as its
        // single dependency.
        single<ExchangeNonce> { ExchangeNonce(get(), get(), get()) }
        single<BuildUriWithNonce> { BuildUriWithNonce(get()) }
        // Remote config comes from a provider and is held as one shared instance.
        single<FirebaseRemoteConfig> { provideRemoteConfig() }
        // Temporary in-memory cache
        single<SubscriberInfoCache> { SubscriberInfoCache() }
        // Repository
        single<SubscriberInfoRepository> { SubscriberInfoRepositoryImpl(get(), get()) }
        // The abuse-report repository is built from two type-resolved dependencies plus the
        // application context.
        single<AbuseReportRepository> { AbuseReportRepositoryImpl(get(), get(), androidContext()) }
    }
