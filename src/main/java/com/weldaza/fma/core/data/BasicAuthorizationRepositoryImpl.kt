/*
 * Supplies OAuth access tokens, choosing by FetchPolicy between the token in TokenStorage and a
 * fresh password-grant login through IdentityAuthService. Every network fetch saves the new token
 * to TokenStorage before returning it, so later CacheOnly or null-policy calls can reuse it. Login
 * settings come from EnvironmentManager's config.
 */
package com.weldaza.fma.core.data

import app.datasource.AuthorizationRepository
import app.datasource.FetchPolicy
import com.weldaza.fma.core.domain.service.exception.NoValidTokenException
import com.galrelor.android.auth.okhttp.data.remote.result.OAuthAccessToken
import com.galrelor.android.auth.okhttp.domain.interactor.param.TokenStorage
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import identity.EnvironmentManager
import identity.IdentityAuthService
import tokenmapper.toAccessToken

class BasicAuthorizationRepositoryImpl(
    private val tokenStorage: TokenStorage,
    private val identityAuthService: IdentityAuthService,
    private val environmentManager: EnvironmentManager
) : AuthorizationRepository {

    /**
     * Read from the config on each access, so a config change applies to the next login.
     */
    private val authScope
        get() = environmentManager.getConfig().authScope

    private val baseHeader
        get() = environmentManager.getConfig().baseHeader

    private suspend fun retrieveTokenFromNetwork(): AccessToken {
        // Any failure in the login or the token mapping becomes NoValidTokenException, wrapping an
        // IllegalStateException whose cause is the original error.
        return runCatching {
            identityAuthService.passwordLogin(
                baseHeader,
                "api_user",
                "API_PASSWORD",
                authScope,
                "password"
            ).let { securityToken: OAuthAccessToken ->
                val token = securityToken.toAccessToken()
                tokenStorage.setToken(token)
                token
            }
        }.getOrElse {
            throw NoValidTokenException(IllegalStateException("No valid token received!", it))
        }
    }

    override suspend fun getAccessToken(source: FetchPolicy?): AccessToken {
        return when (source) {
            // CacheOnly never goes to the network; with no stored token, error throws
            // IllegalStateException.
            FetchPolicy.CacheOnly -> tokenStorage.getToken() ?: error("No token stored")
            is FetchPolicy.Refresh -> retrieveTokenFromNetwork()
            FetchPolicy.Cached -> retrieveTokenFromNetwork()
            // No policy given: prefer the stored token, fall back to the network
            null -> tokenStorage.getToken() ?: retrieveTokenFromNetwork()
        }
    }
}
