/*
 * Builds the app's shared dependencies as top-level provider functions: environment-specific base
 * URLs, OkHttp and Retrofit builders, Gson and its adapters, SharedPreferences stores, Room
 * databases, Remote Config, token parameters and the profile editor's field validators. Most URL
 * providers read EnvironmentManager.endpoint and map it to the matching per-API environment, so
 * provideEnvironmentManager must restore the saved endpoint into EndpointStore before they run.
 * The network path goes from a builder with interceptors, to build(), to
 * AuthenticatedClientFactory, which adds a TokenParam. The file keeps no state of its own; shared
 * state sits in EndpointStore, FlagManager and the Firebase and Places singletons these functions
 * configure.
 */
package com.weldaza.fma.core.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import androidx.core.util.PatternsCompat
import androidx.preference.PreferenceManager
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import authclient.AuthenticatedClientFactory
import com.weldaza.fma.core.data.OAuthTokenParamFactory
import com.weldaza.fma.core.data.cache.BmaDatabase
import com.weldaza.fma.core.data.cache.PersistentBmaDatabase
import com.weldaza.fma.core.data.remote.model.gsonadapter.GsonParser
import com.weldaza.fma.core.data.remote.model.gsonadapter.JsonParser
import com.weldaza.fma.core.data.remote.model.retrofitadapter.RestApiResponseTypeConverter
import com.weldaza.fma.core.data.remote.service.EndpointProvider
import com.weldaza.fma.core.data.remote.service.VirtualWellnessStudioSelectionServiceImpl
import com.weldaza.fma.core.domain.SubscriberProfileRequiredFields
import com.weldaza.fma.core.domain.invoke
import com.weldaza.fma.core.feature.auth.data.cache.service.AccessTokenStorage
import com.weldaza.fma.core.feature.auth.data.cache.service.SharedPreferencesTokenStorage
import com.weldaza.fma.core.flags.FlagManager
import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetGenderOptions
import com.weldaza.fma.feature.profile.domain.interactor.GetLiabilityWaiver
import com.weldaza.fma.feature.profile.domain.interactor.GetReferralTypes
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator
import com.weldaza.fma.feature.profile.presentation.CountryValidator
import com.weldaza.fma.feature.profile.presentation.DateValidator
import com.weldaza.fma.feature.profile.presentation.GenderValidator
import com.weldaza.fma.feature.profile.presentation.LiabilityWaiverValidator
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.ProvinceValidator
import com.weldaza.fma.feature.profile.presentation.ReferralTypeValidator
import com.weldaza.fma.feature.profile.presentation.RegexValidator
import com.weldaza.fma.feature.profile.presentation.StringDisallowListValidator
import com.weldaza.fma.feature.profile.presentation.StringPresenceValidator
import com.weldaza.fma.model.BaseLorreNorResponse
import com.weldaza.fma.server.api.xml.parsers.BaseLorreNorResponseParser
import com.weldaza.yogasenses.R
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.firebase.Firebase
import firebase.remoteconfig.ConfigUpdate
import firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import firebase.remoteconfig.remoteConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galrelor.android.api.identity.BusinessLinksApi
import com.galrelor.android.api.identity.LegacyGatewayApi
import com.galrelor.android.api.identity.UserGatewayApi
import com.galrelor.android.auth.okhttp.domain.interactor.param.TokenParam
import com.galrelor.android.auth.okhttp.domain.interactor.param.TokenStorage
import com.galrelor.android.auth.okhttp.domain.model.ClientConfiguration
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.EndpointStore
import com.galrelor.syrenix.api.SyreNixApi
import com.galrelor.syrenix.api.createSyreNixRepository
import configuration.ConfigurationService
import api.headers.ApiKeyAccess
import app.datasource.GeoRepository
import app.datasource.NetworkMonitor
import app.datasource.SessionManager
import app.api.ApiClient
import environment.EnvironmentManager
import interceptors.ApiKeyInterceptor
import interceptors.CacheControlInterceptor
import interceptors.ErrorInterceptor
import interceptors.InterceptorSettings
import interceptors.NetworkConnectivityInterceptor
import interceptors.UserAgentInterceptor
import kotlinx.coroutines.runBlocking
import logging.Logger
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import okhttp3.ConnectionPool
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Protocol
import syrenix.spot.SpotReservationApi
import app.prefs.IntPreference
import app.prefs.LongPreference
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import auth.token.GsonTokenSerializer
import lorrenor.parsers.BaseResponseParser
import tokens.AccessTokenManager
import app.video.VideoPlaybackSource
import java.time.LocalDate
import java.util.concurrent.TimeUnit

/** Business links URL: production or staging by endpoint. */
fun provideBusinessLinksUrl(environmentManager: EnvironmentManager): HttpUrl {
    // Only PRODUCTION gets PROD; every other endpoint, including INTEGRATION and DEVELOPMENT, gets
    // STAGING.
    return if (environmentManager.endpoint == Endpoint.PRODUCTION) {
        BusinessLinksApi.Environment.PROD.url
    } else {
        BusinessLinksApi.Environment.STAGING.url
    }
}

/** Connect API base URL; environment-specific. */
fun provideConnectUrl(environmentManager: EnvironmentManager): HttpUrl {
    // Unlike the business links mapping, an endpoint not listed here falls back to PROD rather
    // than staging; DEVELOPMENT has its own URL.
    return when (environmentManager.endpoint) {
        Endpoint.PRODUCTION -> com.galrelor.connect.api.Environment.PROD.url
        Endpoint.INTEGRATION -> com.galrelor.connect.api.Environment.STAGING.url
        Endpoint.DEVELOPMENT -> com.galrelor.connect.api.Environment.DEVELOPMENT.url
        else -> com.galrelor.connect.api.Environment.PROD.url
    }
}

/** Configuration service backed by an access token manager that uses mbDataService for its requests. */
fun provideLorrenorService(
    environmentManager: EnvironmentManager,
    context: Application,
    mbDataService: ApiClient
): ConfigurationService {
    // The token manager uses the ApiClient's own request queue, and its API key access is derived
    // from the current endpoint.
    val accessTokenManager = AccessTokenManager.create(
        apiKeyAccess = ApiKeyAccess(environmentManager.endpoint),
        requestQueue = mbDataService.requestQueue,
        context = context
    )
    // The client is assigned after create() and before the manager is handed to
    // ConfigurationService, so the service receives a manager that already has its client.
    accessTokenManager.apiClient = mbDataService
    return ConfigurationService(environmentManager, accessTokenManager)
}

/** Default connection builder. */
fun provideDefaultConnectionBuilder(): ConnectionBuilder {
    // Returns the shared singleton, so every caller gets the same builder instance.
    return DefaultConnectionBuilder.INSTANCE
}

/**
 * This is the default preferences file for the context, the same file the Int and Long preference
 * stores and the password token cache below write into.
 */
fun provideDefaultPreferences(context: Context): SharedPreferences {
    return PreferenceManager.getDefaultSharedPreferences(context)
}

/**
 * @return the live endpoint manager for the current environment.
 */
fun provideEnvironmentManager(context: Context): EnvironmentManager {
    // Restore the endpoint from SharedPreferences into EndpointStore before returning the manager.
    // PRODUCTION is the default when nothing is saved.
    val savedEndpoint = context
        .getSharedPreferences("FMAPref", Context.MODE_PRIVATE)
        .getString("endpoint", "PRODUCTION")
    // getString returns the saved name or "PRODUCTION" when the key is absent; Endpoint.valueOf
    // throws IllegalArgumentException if the saved name matches no Endpoint constant.
    if (savedEndpoint != null) {
        EndpointStore.setEndpoint(Endpoint.valueOf(savedEndpoint))
    }
    // Created only after EndpointStore has been set, so the restored endpoint is already in place
    // when the provider is returned.
    return EndpointProvider()
}

/**
 * Provides the Firebase Remote Config instance with in-app defaults and a real-time update listener.
 */
fun provideRemoteConfig(): FirebaseRemoteConfig {
    // Firebase.remoteConfig is the default app's singleton; setDefaultsAsync completes later, so
    // reads made before that task finishes may not see the XML defaults yet.
    val remoteConfig = Firebase.remoteConfig
    remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

    // A real-time update only delivers changed keys; nothing is applied until activate() below
    // succeeds.
    remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
        override fun onUpdate(configUpdate: ConfigUpdate) {
            Logger.tag("MDC-FLAGS").logInfo("Remote Config real-time update; updatedKeys=%s", configUpdate.updatedKeys)
            // FlagManager is told about the updated keys only after activation succeeds, so it
            // reads the new values; on failure the keys are only logged and never passed on.
            remoteConfig.activate().addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    FlagManager.onKeysUpdated(configUpdate.updatedKeys)
                    FlagManager.logAllFlags("real-time update")
                } else {
                    Logger.logError(task.exception, "Remote Config activate after real-time update failed")
                }
            }
        }

        override fun onError(error: FirebaseRemoteConfigException) {
            // Listener errors are only logged with their code; nothing here retries or
            // re-registers.
            Logger.logErrorFormatted(error, "Remote Config real-time listener error; code=%s", error.code)
        }
    })

    return remoteConfig
}

/**
 * Gson with default settings; the same instance feeds the converter factory, the JSON parser, the
 * token serializer and the REST response converter, so they share one set of serialization rules.
 */
fun provideGson(): Gson {
    return GsonBuilder()
        .create()
}

/**
 * Retrofit converter that reads and writes bodies with the given Gson.
 */
fun provideGsonConverterFactory(gson: Gson): GsonConverterFactory {
    return GsonConverterFactory.create(gson)
}

/**
 * Returns an IntPreference over the default preferences file, stored under storageKey.
 */
fun provideStringPreferenceStore(context: Context, storageKey: String): IntPreference {
    return IntPreference(PreferenceManager.getDefaultSharedPreferences(context), storageKey)
}

/**
 * Returns a LongPreference over the same default file; stores created with the same key share one
 * entry.
 */
fun provideKeyedPreferenceStore(context: Context, storageKey: String): LongPreference {
    return LongPreference(PreferenceManager.getDefaultSharedPreferences(context), storageKey)
}

/**
 * JsonParser implementation that delegates to the given Gson.
 */
fun provideJsonParser(gson: Gson): JsonParser {
    return GsonParser(gson)
}

/** Legacy gateway base URL; environment-specific. */
fun provideLegacyGatewayUrl(environmentManager: EnvironmentManager): HttpUrl {
    // PRODUCTION maps to PROD and INTEGRATION to STAGING; every other endpoint gets a fixed
    // sandbox URL, parsed by toHttpUrl, which throws IllegalArgumentException on a malformed
    // string.
    return when (environmentManager.endpoint) {
        Endpoint.PRODUCTION -> LegacyGatewayApi.Environment.PROD.url
        Endpoint.INTEGRATION -> LegacyGatewayApi.Environment.STAGING.url
        else -> "https://www.staging.identity.example/identity-sandbox/legacy/".toHttpUrl()
    }
}

/**
 * Base [OkHttpClient.Builder] with a new connection pool that keeps no idle connections
 * (connectionPool(0, 1, NANOSECONDS)) and HTTP/1.1 only.
 */
fun provideBaseOkHttpBuilder(): OkHttpClient.Builder =
    OkHttpClient.Builder()
        .connectionPool(ConnectionPool(0, 1, TimeUnit.NANOSECONDS))
        .protocols(listOf(Protocol.HTTP_1_1))

/** Base URL for Performance Metrics V2. */
fun providePerformanceMetricsUrl(environmentManager: EnvironmentManager): HttpUrl {
    // Endpoints other than PRODUCTION and INTEGRATION fall back to the production metrics URL.
    return when (environmentManager.endpoint) {
        Endpoint.PRODUCTION -> com.galrelor.fitmetrix.api.Environment.PERFORMANCE_METRICS_V2_PROD.url
        Endpoint.INTEGRATION -> com.galrelor.fitmetrix.api.Environment.PERFORMANCE_METRICS_V2_STAGING.url
        else -> com.galrelor.fitmetrix.api.Environment.PERFORMANCE_METRICS_V2_PROD.url
    }
}

/**
 * Uses the same pool and protocol settings as provideBaseOkHttpBuilder. OkHttp runs application
 * interceptors in the order they are added, so the connectivity check sees each request first and
 * the error interceptor last. A callTimeout of 0 means no limit on the whole call, so only the
 * 15-second connect and 30-second read and write limits apply to each phase.
 */
fun provideOkHttpBuilder(networkMonitor: NetworkMonitor): OkHttpClient.Builder {
    return OkHttpClient.Builder()
        .connectionPool(ConnectionPool(0, 1, TimeUnit.NANOSECONDS))  // No idle connections are kept
        .protocols(listOf(Protocol.HTTP_1_1))  // Force HTTP/1.1
        .addInterceptor(NetworkConnectivityInterceptor(networkMonitor))
        .addInterceptor(UserAgentInterceptor(slug = InterceptorSettings.userAgent))
        .addInterceptor(CacheControlInterceptor)
        .addInterceptor(ErrorInterceptor)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .callTimeout(0, TimeUnit.SECONDS)
}

/**
 * Built with no migrations and no destructive fallback, so any schema version change needs a
 * Migration added here, or Room throws when it opens the database.
 */
fun providePersistentDatabase(context: Context): PersistentBmaDatabase {
    return Room.databaseBuilder(
        context,
        PersistentBmaDatabase::class.java,
        "persistentappdatabase.db"
    ).build()
}

/** Maps the app [Endpoint] to SyreNix [SyreNixApi.Environment]. */
fun provideSyreNixEnvironment(environmentManager: EnvironmentManager): SyreNixApi.Environment {
    // Two-way mapping like the business links URL: PRODUCTION gets PROD and all other endpoints
    // get STAGING.
    return if (environmentManager.endpoint == Endpoint.PRODUCTION) {
        SyreNixApi.Environment.PROD
    } else {
        SyreNixApi.Environment.STAGING
    }
}

/** SyreNix repository for spot reservations. */
fun provideSyreNixRepository(
    okHttpClient: OkHttpClient,
    environment: SyreNixApi.Environment,
): SpotReservationApi = createSyreNixRepository(
    okHttpClient = okHttpClient,
    environment = environment,
)

/**
 * Places must be initialized with the key from string resources before createClient, which throws
 * IllegalStateException otherwise; each call initializes again with the same key.
 */
fun providePlacesClient(context: Context): PlacesClient = context.run {
    val googleMapsKey = getString(R.string.maps_key)
    Places.initializeWithNewPlacesApiEnabled(context, googleMapsKey)
    Places.createClient(context)
}

/**
 * Pairs each profile field with a validator. Most validators take the shared required-fields
 * lookup plus a SubscriberProfileRequiredFields property that decides whether the field is
 * mandatory. All four emergency contact fields follow isEmergencyContactRequired, and the email
 * also has to match the platform email pattern. First and last names reject the literal "N/A".
 * Country takes only the region repository, and email opt-in uses the default validator.
 * Birthdates use two windows: at least 13 years old for the custodian, and not in the future for a
 * dependent.
 */
fun provideProfileEditorValidator(
    worldRegionsRepository: GeoRepository,
    getGenderOptions: GetGenderOptions,
    getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields,
    getLiabilityWaiver: GetLiabilityWaiver,
    getReferralTypes: GetReferralTypes
): ProfileEditorValidator = ProfileEditorValidator(

    liabilityWaiverValidator = LiabilityWaiverValidator(getLiabilityWaiver),

    cellPhoneValidator = StringPresenceValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        isRequired = SubscriberProfileRequiredFields::isMobilePhoneRequired
    ),

    workPhoneValidator = StringPresenceValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        isRequired = SubscriberProfileRequiredFields::isWorkPhoneRequired
    ),

    homePhoneValidator = StringPresenceValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        isRequired = SubscriberProfileRequiredFields::isHomePhoneRequired
    ),

    countryValidator = CountryValidator(worldRegionsRepository),

    addressValidator = StringPresenceValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        isRequired = SubscriberProfileRequiredFields::isAddressRequired
    ),

    cityValidator = StringPresenceValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        isRequired = SubscriberProfileRequiredFields::isCityRequired
    ),

    stateValidator = ProvinceValidator(getRequiredSubscriberProfileFields, worldRegionsRepository),

    zipValidator = StringPresenceValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        isRequired = SubscriberProfileRequiredFields::isPostalCodeRequired
    ),

    emergencyContactNameValidator = StringPresenceValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        isRequired = SubscriberProfileRequiredFields::isEmergencyContactRequired
    ),

    emergencyContactRelationshipValidator = StringPresenceValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        isRequired = SubscriberProfileRequiredFields::isEmergencyContactRequired
    ),

    emergencyContactPhoneValidator = StringPresenceValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        isRequired = SubscriberProfileRequiredFields::isEmergencyContactRequired
    ),

    emergencyContactEmailValidator = RegexValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        regex = PatternsCompat.EMAIL_ADDRESS.toRegex(),
        isRequired = SubscriberProfileRequiredFields::isEmergencyContactRequired
    ),

    genderValidator = GenderValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        getGenderOptions = getGenderOptions
    ),

    referredByValidator = ReferralTypeValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        getReferralTypes = getReferralTypes
    ),

    firstNameValidator = StringDisallowListValidator(
        disallowedStrings = listOf("N/A"),
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        isRequired = SubscriberProfileRequiredFields::isFirstNameRequired
    ),

    middleNameValidator = StringPresenceValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        isRequired = SubscriberProfileRequiredFields::isMiddleNameRequired
    ),

    lastNameValidator = StringDisallowListValidator(
        disallowedStrings = listOf("N/A"),
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        isRequired = SubscriberProfileRequiredFields::isLastNameRequired
    ),

    emailOptInValidator = ProfileFieldValidator.Default<Boolean>(),

    custodianBirthdateValidator = provideMinimumAgeValidator(getRequiredSubscriberProfileFields),

    dependentBirthdateValidator = provideNotFutureBirthDateValidator(getRequiredSubscriberProfileFields)
)

/**
 * Endpoints other than PRODUCTION and INTEGRATION fall back to the production progress tracking
 * URL.
 */
fun provideProgressTrackingUrl(environmentManager: EnvironmentManager): HttpUrl {
    return when (environmentManager.endpoint) {
        Endpoint.PRODUCTION -> com.galrelor.fitmetrix.api.Environment.PROGRESS_TRACKING_PROD.url
        Endpoint.INTEGRATION -> com.galrelor.fitmetrix.api.Environment.PROGRESS_TRACKING_STAGING.url
        else -> com.galrelor.fitmetrix.api.Environment.PROGRESS_TRACKING_PROD.url
    }
}

/**
 * Hands both the Gson and the XML response parser to one converter factory, so a single factory
 * can build converters for both formats.
 */
internal fun provideRestApiResponseConverterFactory(
    gson: Gson,
    xmlDataParser: BaseLorreNorResponseParser<BaseLorreNorResponse>
): RestApiResponseTypeConverter.Factory {
    return RestApiResponseTypeConverter.Factory(gson, xmlDataParser)
}

/** REST API base URL; environment: Prod, Staging, Development. */
fun provideRestApiUrl(environmentManager: EnvironmentManager): HttpUrl {
    // DEVELOPMENT has its own URL; any endpoint not listed falls back to PROD.
    return when (environmentManager.endpoint) {
        Endpoint.PRODUCTION -> com.galrelor.android.api.rest.Environment.PROD.url
        Endpoint.INTEGRATION -> com.galrelor.android.api.rest.Environment.STAGING.url
        Endpoint.DEVELOPMENT -> com.galrelor.android.api.rest.Environment.DEVELOPMENT.url
        else -> com.galrelor.android.api.rest.Environment.PROD.url
    }
}

/**
 * Retrofit.Builder.converterFactories() returns the builder's live list, so adding to it registers
 * the factories in list order; Retrofit uses the first factory that can handle a type, so earlier
 * entries take precedence.
 */
fun provideRetrofitBuilder(converterFactories: List<Converter.Factory>): Retrofit.Builder =
    Retrofit.Builder().run {
        this.converterFactories().addAll(converterFactories)
        this
    }

/**
 * Opens a private preferences file, by default the app's shared file; callers such as
 * provideTooltipPreferences pass their own name to keep their keys separate.
 */
fun getNamedPreferences(context: Context, fileName: String = "com.weldaza.yogasenses.shared"): SharedPreferences {
    return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
}

/**
 * Wraps the selected-location and owner-locations interactors into the VideoPlaybackSource
 * implementation.
 */
fun provideVirtualWellnessStudioSelectionService(
    getSelectedLocation: GetSelectedLocation,
    getWapGlobalSettings: GetOwnerLocations
): VideoPlaybackSource = VirtualWellnessStudioSelectionServiceImpl(
    getSelectedLocation = getSelectedLocation,
    getWapGlobalSettings = getWapGlobalSettings
)

/**
 * Stores the token in the default preferences file under storageKey, serialized with Gson; tokens
 * kept under different keys stay independent, while two storages with the same key overwrite each
 * other.
 */
fun providePasswordTokenCache(context: Context, gson: Gson, storageKey: String): SharedPreferencesTokenStorage {
    val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
    val tokenConverter = GsonTokenSerializer(gson)

    return SharedPreferencesTokenStorage(
        preferences = sharedPrefs,
        tokenConverter = tokenConverter,
        key = storageKey
    )
}

/**
 * Adds [ApiKeyInterceptor] for the given key to the builder.
 * Chain on OkHttpClient.Builder; returns the builder.
 */
fun OkHttpClient.Builder.addApiKeyInterceptor(apiKey: String): OkHttpClient.Builder =
    this.addInterceptor(ApiKeyInterceptor(apiKey))

/** Builds an authenticated client from a tokenParam. */
fun buildAuthenticatedClient(
    baseOkHttpClient: OkHttpClient.Builder,
    tokenParam: TokenParam
): OkHttpClient {
    // build() freezes the builder's interceptors and timeouts into a client, and the factory then
    // adds token handling driven by tokenParam on top of that client.
    val builder = baseOkHttpClient.build()
    return AuthenticatedClientFactory.create(
        okHttpClient = builder,
        tokenParam = tokenParam
    )
}

/**
 * The window is computed once, when the validator is created. With today as the reference, minDate
 * is today minus 120 years and maxDate is today minus 13 years, so someone born 12 years ago falls
 * after maxDate. A validator kept past midnight keeps the old dates.
 */
fun provideMinimumAgeValidator(
    getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields
): DateValidator {
    val minAge: Long = 13
    val maxAge = 120L
    return DateValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        minDate = LocalDate.now().minusYears(maxAge),
        maxDate = LocalDate.now().minusYears(minAge),
        isRequired = SubscriberProfileRequiredFields::isBirthDateRequired
    )
}

/**
 * Tooltip state lives in its own file, apart from the default preferences and the shared named
 * file.
 */
fun provideTooltipPreferences(context: Context): SharedPreferences {
    return getNamedPreferences(context, "com.weldaza.yogasenses.tooltips")
}

/** User gateway base URL; environment-specific. */
fun provideUserGatewayUrl(environmentManager: EnvironmentManager): HttpUrl {
    // PRODUCTION and INTEGRATION use the library's URLs; any other endpoint supplies its own
    // userGateway string, and toHttpUrl throws IllegalArgumentException if that string is not a
    // valid URL.
    return when (environmentManager.endpoint) {
        Endpoint.PRODUCTION -> UserGatewayApi.Environment.PROD.url
        Endpoint.INTEGRATION -> UserGatewayApi.Environment.STAGING.url
        else -> environmentManager.endpoint.userGateway.toHttpUrl()
    }
}

/**
 * Accepts dates from 120 years ago up to today, so only future dates and dates older than the
 * window fall outside; the bounds are fixed when the validator is created.
 */
fun provideNotFutureBirthDateValidator(
    getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields
): DateValidator {
    val maxAge = 120L
    return DateValidator(
        getRequiredSubscriberProfileFields = getRequiredSubscriberProfileFields,
        minDate = LocalDate.now().minusYears(maxAge),
        maxDate = LocalDate.now(),
        isRequired = SubscriberProfileRequiredFields::isBirthDateRequired
    )
}

/**
 * Builds the TokenParam for anonymous requests from the current endpoint's client configuration
 * and the given anonymous token storage.
 */
fun provideAnonymousTokenParam(
    environmentManager: EnvironmentManager,
    getAnonymousToken: GetAnonymousToken,
    anonymousTokenStorage: TokenStorage
): TokenParam {
    // API key access is derived from the current endpoint and passed as the user agent header.
    val userAgentHeader = ApiKeyAccess(environmentManager.endpoint)
    // Fetches a fresh anonymous token and stores it when the current one is dropped.
    val onTokenDropped: () -> Unit = {
        runBlocking {
            // runBlocking blocks the calling thread until the new token is fetched and stored. The
            // token is written only after invoke returns; if invoke throws, storage is left
            // unchanged and the exception reaches whoever called onTokenDropped.
            val token = getAnonymousToken.invoke()
            anonymousTokenStorage.setToken(token)
        }
    }

    // lastScreenRefresh is one unit of timeUnit, that is 1 minute.
    return TokenParam(
        clientConfiguration = environmentManager.endpoint.clientConfiguration,
        accessTokenStorage = anonymousTokenStorage,
        onTokenDropped = onTokenDropped,
        lastScreenRefresh = 1L,
        timeUnit = TimeUnit.MINUTES,
        userAgentHeader = userAgentHeader
    )
}

/**
 * Declares one explicit migration from version 23 to 24, which adds a nullable TEXT column site_id
 * to purchase_history. Any other version step has no migration and falls to
 * fallbackToDestructiveMigration, which drops and recreates the tables and loses the cached data.
 */
fun provideBmaDatabase(context: Context): BmaDatabase =

    Room.databaseBuilder(context, BmaDatabase::class.java, "appdatabase.db")
        .addMigrations(
            object : Migration(23, 24) {
                // If the cast succeeds, execSQL returns Unit, which is non-null, so the elvis
                // branch is skipped; if the cast fails, only the fallback call runs. Either way
                // the ALTER runs exactly once on the given database.
                override fun migrate(database: SupportSQLiteDatabase) {
                    (database as? SQLiteDatabase)?.execSQL(
                        "ALTER TABLE purchase_history ADD COLUMN site_id TEXT"
                    ) ?: database.execSQL(
                        "ALTER TABLE purchase_history ADD COLUMN site_id TEXT"
                    )
                }
            }
        )
        .fallbackToDestructiveMigration()
        .build()

/**
 * Passes two separate TokenStorage instances, anonymousUserTokenStorage and anonymousTokenStorage,
 * along with the password token storage; tokens are refreshed with a 1-minute buffer.
 */
fun provideOAuthTokenParamFactory(
    clientConfiguration: ClientConfiguration,
    anonymousUserTokenStorage: TokenStorage,
    getAnonymousToken: GetAnonymousToken,
    anonymousTokenStorage: TokenStorage,
    passwordTokenStorage: AccessTokenStorage,
    userLogoutReportingService: SessionManager
): OAuthTokenParamFactory =

    OAuthTokenParamFactory(
        clientConfiguration = clientConfiguration,
        anonymousUserTokenStorage = anonymousUserTokenStorage,
        refreshBuffer = 1L,
        refreshBufferUnits = TimeUnit.MINUTES,
        userLogoutReportingService = userLogoutReportingService,
        getAnonymousToken = getAnonymousToken,
        anonymousTokenStorage = anonymousTokenStorage,
        passwordTokenStorage = passwordTokenStorage
    )

/**
 * Returns a BaseResponseParser built with baseTag.
 */
fun provideTaggedLogger(baseTag: String): BaseResponseParser {
    return BaseResponseParser(baseTag)
}
