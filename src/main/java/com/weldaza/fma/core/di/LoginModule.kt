/*
 * Registers the login feature's objects with Koin, wiring the password and third-party sign-in
 * paths plus a country lookup. Environment values (client configuration, auth base URI, scope) and
 * a fixed redirect URI feed FetchOpenIdConfiguration and GetAuthorizationRequest. From there the
 * chain runs through GetOpenIdAuthIntent, GetThirdPartyAuthCode and GetAuthTokenForAuthCode into
 * StartThirdPartyLogIn, which ThirdPartyAuthViewModel receives. Every binding except the view
 * model is a singleton. Several dependencies resolved here have no definition in this module, so
 * another loaded module must supply them or lookup fails on first use.
 */
package com.weldaza.fma.core.di

import android.net.Uri
import config.EnvironmentManager
import com.weldaza.fma.core.data.WorldRegionsRepositoryImpl
import com.weldaza.fma.core.data.remote.service.AppAuthServiceFactory
import com.weldaza.fma.core.functional.CustomTabsLauncher
import com.weldaza.fma.feature.login.ThirdPartyAuthViewModel
import com.weldaza.fma.feature.login.domain.interactor.FetchOpenIdConfiguration
import com.weldaza.fma.feature.login.domain.interactor.GetAuthTokenForAuthCode
import com.weldaza.fma.feature.login.domain.interactor.GetAuthorizationRequest
import com.weldaza.fma.feature.login.domain.interactor.GetCountries
import com.weldaza.fma.feature.login.domain.interactor.GetOpenIdAuthIntent
import com.weldaza.fma.feature.login.domain.interactor.GetThirdPartyAuthCode
import com.weldaza.fma.feature.login.domain.interactor.StartThirdPartyLogIn
import com.weldaza.fma.feature.login.domain.interactor.StoreLegacyInfo
import com.weldaza.fma.feature.login.domain.interactor.SubmitLogin
import com.galrelor.android.auth.okhttp.domain.model.ClientConfiguration
import com.galrelor.data.services.AuthService
import com.galrelor.data.services.MBAuthWrapperImpl
import app.datasource.GeoRepository
import net.openid.appauth.connectivity.ConnectionBuilder
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Providing the login related dependencies
 */
fun loginModule(): Module {
    // Declaration order does not matter here, because each lambda runs only when its type is first
    // resolved, so bindings can depend on ones declared later (StoreLegacyInfo needs
    // AuthService).
    return module {
        // Each single is built once on its first lookup, and that one instance is then shared by
        // every dependent.
        single<StoreLegacyInfo> { createStoreLegacyInfo() }
        single<SubmitLogin> { createSubmitLogin() }
        single<GeoRepository> { createWorldRegionsRepository() }
        single<ClientConfiguration> { provideClientConfiguration() }
        // Both Uri bindings and the scope string are registered under named qualifiers, so only a
        // get with the same qualifier finds them; the two Uri values could not be told apart by
        // type alone.
        single(authBaseUrl) { provideAuthBaseUri() }
        single(authRedirectUri) { provideRedirectUri() }
        single(authRequiredScopes) { provideAuthScope() }
        single<ConnectionBuilder> { provideConnectionBuilder() }
        single<CustomTabsLauncher> { createCustomTabsLauncher() }
        single<AppAuthServiceFactory> { createAppAuthServiceFactory() }
        single<FetchOpenIdConfiguration> { createAuthUrlInteractor() }
        single<GetAuthorizationRequest> { createAuthorizationRequest() }
        single<GetOpenIdAuthIntent> { createOpenIdAuthIntent() }
        single<GetThirdPartyAuthCode> { createThirdPartyAuthCode() }
        single<GetAuthTokenForAuthCode> { createAuthTokenForAuthCode() }
        single<StartThirdPartyLogIn> { createStartThirdPartyLogIn() }
        single<GetCountries> { createLoginRegionsInteractor() }
        single<AuthService> { createMbAuthWrapper() }
        // factory builds a new view model on every resolution, so view models share the singleton
        // StartThirdPartyLogIn but no state of their own.
        factory<ThirdPartyAuthViewModel> { createThirdPartyAuthViewModel() }
    }
}

/**
 * mbAuth resolves to the MBAuthWrapperImpl that this module binds as AuthService.
 */
private fun Scope.createStoreLegacyInfo(): StoreLegacyInfo {
    return StoreLegacyInfo(
        getSelectedConnectUserProfile = get(),
        getSelectedSubscriberClientId = get(),
        mbAuth = get(),
        credentialsManager = get()
    )
}

private fun Scope.createSubmitLogin(): SubmitLogin {
    return SubmitLogin(
        passwordAuthorizationRepository = get(),
    )
}

private fun Scope.createAuthUrlInteractor(): FetchOpenIdConfiguration {
    return FetchOpenIdConfiguration(
        authBaseUrl = get(authBaseUrl),
        connectionBuilder = get()
    )
}

/**
 * The redirect and scope arguments need their qualifiers; an unqualified get for them would not
 * match these named definitions.
 */
private fun Scope.createAuthorizationRequest(): GetAuthorizationRequest {
    return GetAuthorizationRequest(
        getAuthorizationServiceConfiguration = get(),
        clientConfiguration = get(),
        redirectDeepLinkUri = get(authRedirectUri),
        requiredScopes = get(authRequiredScopes),
        getSelectedLocationSubscriberId = get()
    )
}

private fun Scope.createOpenIdAuthIntent(): GetOpenIdAuthIntent {
    return GetOpenIdAuthIntent(
        getAuthorizationRequest = get(),
        customTabsIntentFactory = get()
    )
}

/**
 * Shares the single AppAuthServiceFactory instance with GetAuthTokenForAuthCode.
 */
private fun Scope.createThirdPartyAuthCode(): GetThirdPartyAuthCode {
    return GetThirdPartyAuthCode(
        getOpenIdAuthIntent = get(),
        authServiceFactory = get()
    )
}

private fun Scope.createAuthTokenForAuthCode(): GetAuthTokenForAuthCode {
    return GetAuthTokenForAuthCode(
        authServiceFactory = get(),
        clientConfiguration = get()
    )
}

private fun Scope.createStartThirdPartyLogIn(): StartThirdPartyLogIn {
    // tokenStorage is looked up by userStorageQualifier rather than by type alone, so only a
    // definition registered under that qualifier is used.
    return StartThirdPartyLogIn(
        getThirdPartyAuthCode = get(),
        getAuthTokenForAuthCode = get(),
        tokenStorage = get(userStorageQualifier),
        storeLegacyInfo = get(),
        networkMonitor = get()
    )
}

/**
 * worldRegionsRepository resolves through the GeoRepository binding, which is backed by
 * WorldRegionsRepositoryImpl.
 */
private fun Scope.createLoginRegionsInteractor(): GetCountries {
    return GetCountries(
        worldRegionsRepository = get()
    )
}

/**
 * Callers asking for AuthService get this implementation, built with the Android context Koin was
 * started with.
 */
private fun Scope.createMbAuthWrapper(): AuthService {
    return MBAuthWrapperImpl(
        context = androidContext(),
        getUserAccountId = get()
    )
}

private fun Scope.createThirdPartyAuthViewModel(): ThirdPartyAuthViewModel {
    return ThirdPartyAuthViewModel(
        startLogIn = get()
    )
}

/**
 * Combines a remote source with separate country and province caches, all defined outside this
 * module.
 */
private fun Scope.createWorldRegionsRepository(): GeoRepository {
    return WorldRegionsRepositoryImpl(
        remoteService = get(),
        countryCacheService = get(),
        provinceCacheService = get(),
    )
}

private fun Scope.provideClientConfiguration(): ClientConfiguration {
    // The environment is read once, when the singleton is first created; the cached configuration
    // does not follow later changes returned by getEnvironment.
    val environment = get<EnvironmentManager>().getEnvironment()
    return environment.clientConfiguration
}

private fun Scope.provideAuthBaseUri(): Uri {
    val environment = get<EnvironmentManager>().getEnvironment()
    return Uri.parse(environment.auth)
}

private fun Scope.provideRedirectUri(): Uri {
    // Unlike the base URI and scope, the redirect URI is fixed and does not vary with the
    // environment.
    return Uri.parse("com.example.brandedapp://authorize")
}

private fun Scope.provideAuthScope(): String {
    val environment = get<EnvironmentManager>().getEnvironment()
    return environment.authScope
}

private fun Scope.provideConnectionBuilder(): ConnectionBuilder {
    return provideDefaultConnectionBuilder()
}

private fun Scope.createCustomTabsLauncher(): CustomTabsLauncher {
    // androidApplication() throws unless Koin was started with an Android application or context.
    return CustomTabsLauncher(androidApplication())
}

private fun Scope.createAppAuthServiceFactory(): AppAuthServiceFactory {
    return AppAuthServiceFactory(androidApplication())
}

/**
 * These qualifier objects are used both when registering and when looking up, so renaming one
 * string changes both sides consistently.
 */
private val authBaseUrl = named("brandedapp.auth_base_url")
private val authRedirectUri = named("brandedapp.auth_redirect_uri")
private val authRequiredScopes = named("brandedapp.auth_required_scopes")
