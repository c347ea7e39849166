/*
 * Handles login, token refresh, token exchange and logout, keeping the current token in the shared
 * AccessTokenStorage. Each network call goes through identityAuthService with a header and scope
 * read from the current environment, maps the response with toAccessToken and saves the result.
 * Volley failures during password login become LoginAttemptException for JSON client errors and
 * HttpException otherwise. Logged-in state only checks whether storage holds a token.
 */
package com.weldaza.fma.core.data

import com.android.volley.VolleyError
import com.weldaza.fma.core.data.remote.exception.LoginAttemptException
import com.weldaza.fma.core.data.remote.model.LoginError
import com.weldaza.fma.core.domain.service.exception.NoValidTokenException
import com.weldaza.fma.core.feature.auth.data.cache.service.AccessTokenStorage
import com.google.gson.Gson
import com.galrelor.android.auth.okhttp.domain.interactor.result.HttpException
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.newrelic.agent.android.instrumentation.Instrumented
import params.LoginParams
import app.datasource.AuthRepository
import identity.EnvironmentManager
import identity.IdentityAuthService
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.mapping4.toLoginFailure
import tokenmapper.toAccessToken

@Instrumented
internal class PasswordAuthorizationRepositoryImpl(
    private val tokenStorage: AccessTokenStorage,
    private val identityAuthService: IdentityAuthService,
    private val environmentManager: EnvironmentManager,
    private val gson: Gson
) : AuthRepository {

    /**
     * Read on every access, so an environment change applies from the next request on.
     */
    private val baseHeader: String
        get() = environmentManager.getEnvironment().baseHeader

    private val AUTH_SCOPE: String
        get() = environmentManager.getEnvironment().authScope

    override fun getAccessToken(): AccessToken? {
        return tokenStorage.getToken()
    }

    public override suspend fun updateToken(params: LoginParams) {
        try {
            val tokenResponse = identityAuthService.passwordLogin(
                baseHeader = baseHeader,
                username = params.username,
                password = params.password,
                authorizationScope = AUTH_SCOPE,
                grantType = "password",
                managedUserId = params.managedUserId
            )
            tokenStorage.saveToken(tokenResponse.toAccessToken())
        } catch (volleyError: VolleyError) {
            // No network response, as with a timeout, gives HttpException with code 0 and the
            // Volley message as body.
            val response = volleyError.networkResponse ?: throw HttpException(
                0,
                "",
                volleyError.message ?: ""
            )
            val responseBodyString = response.data?.let { String(it, StandardCharsets.UTF_8) }
            val code = response.statusCode
            val contentType = response.headers?.get("Content-Type") ?: "text/plain"

            // Client errors with a JSON body describe why the login attempt failed
            if (responseBodyString != null && code in 400..499 && contentType.contains("json")) {
                val loginError = gson.fromJson(responseBodyString, LoginError::class.java)
                // A null parse result also falls through to HttpException.
                if (loginError != null) {
                    val loginFailure = loginError.toLoginFailure()
                    throw LoginAttemptException(loginFailure, cause = volleyError)
                }
            }
            throw HttpException(code, contentType, responseBodyString ?: "")
        } catch (e: RuntimeException) {
            // Wraps RuntimeExceptions from the login call, mapping or saving; exceptions thrown
            // inside the VolleyError catch above are not caught here.
            throw NoValidTokenException(IllegalStateException("No valid token received!", e))
        }
    }

    /**
     * Maps each token emitted by storage to whether it is present.
     */
    public override fun observeLoggedIn(): Flow<Boolean> =
        tokenStorage.observeToken().map { it != null }

    /**
     * Clearing storage makes isLoggedIn return false afterwards.
     */
    override fun logout() {
        tokenStorage.saveToken(null)
    }

    public override suspend fun refreshTokenWithDelegate(accessToken: String?): AccessToken {
        // An explicit argument wins over the stored token; with neither, this throws before any
        // network call.
        val validAccessToken = accessToken
            ?: tokenStorage.getToken()?.accessToken
            ?: throw NoValidTokenException(IllegalStateException("No token stored"))
        val tokenResponse = identityAuthService.exchangeAccessToken(
            baseHeader, validAccessToken, AUTH_SCOPE
        )
        val accessToken = tokenResponse.toAccessToken()
        // Saved before the null check, so a null mapping clears the stored token and then throws.
        tokenStorage.saveToken(accessToken)
        return accessToken ?: throw NoValidTokenException(IllegalStateException("No token stored"))
    }

    public override suspend fun refreshToken(refreshToken: String?): AccessToken {
        // Same precedence as the exchange path: argument first, then the stored refresh token.
        val validRefreshToken = refreshToken
            ?: tokenStorage.getToken()?.refreshToken
            ?: throw NoValidTokenException(IllegalStateException("No token stored"))
        val tokenResponse = identityAuthService.refreshAccessToken(
            baseHeader,
            refreshToken = validRefreshToken,
            authorizationScope = AUTH_SCOPE,
            grantType = "refresh_token"
        )
        val accessToken = tokenResponse.toAccessToken()
        tokenStorage.saveToken(accessToken)
        return accessToken ?: throw NoValidTokenException(IllegalStateException("No token stored"))
    }

    public override fun isLoggedIn(): Boolean {
        return tokenStorage.getToken() != null
    }
}
