/*
 * Works out whether the user is logged in, using the auth repository. It gives the answer three
 * ways: as a single status value, as a boolean, or as a stream of status changes. It also checks
 * whether the stored access token needs a refresh, and whether its JWT scopes differ from those of
 * the production endpoint, which would call for delegation. Finally, it can run a suspending block
 * and notice whether the user went from authenticated to unauthenticated during it.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.analytics.Analytics
import app.analytics.trackFailureDetails
import breadcrumbs.CancelEventLabels
import com.weldaza.fma.core.data.remote.model.ScopeOnlyPayload
import com.weldaza.fma.core.domain.Jwt
import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.google.gson.Gson
import com.galrelor.connect.utils.Endpoint
import app.datasource.AuthRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.koin.java.KoinJavaComponent

class GetUserLoginStatus(
    private val passwordAuthorizationRepository: AuthRepository,
) : ParamResultFunction<Unit, LoginStatus> {

    /**
     * Resolved lazily from Koin on first access; only decodeScopes uses it.
     */
    private val gson: Gson by KoinJavaComponent.inject(Gson::class.java)

    /**
     * Any parse failure gives an empty set. A whitespace split always returns at least one
     * element, so the required set is never empty and a failed decode always counts as a scope
     * mismatch.
     */
    private fun decodeScopes(accessToken: String): Set<String> {
        return try {
            val jwt = Jwt.parse(accessToken, gson, ScopeOnlyPayload::class.java)
            jwt.payload.scope.toSet()
        } catch (e: Exception) {
            emptySet()
        }
    }

    fun isTokenRefreshNeeded(): Boolean {
        val accessToken = passwordAuthorizationRepository.getAccessToken()
        // With no stored token, no refresh is reported.
        return accessToken?.needsRefresh() ?: false
    }

    /**
     * Determines whether the access token was issued with different scopes than the production endpoint requires.
     * When the delegation feature flag is enabled, we compare the scopes in the current token against what the
     * production endpoint defines and request delegation if they differ.
     */
    fun shouldRefreshTokenWithDelegate(): Boolean {
        return try {
            // When the flag is off, the method returns false before reading any token.
            if (!DevelopmentFlags.FTC_TOKEN_DELEGATION_FOR_SCOPES.isEnabled()) {
                return false
            }
            val accessToken = passwordAuthorizationRepository.getAccessToken() ?: return false
            val token = accessToken.accessToken ?: return false
            // Splits on runs of whitespace, so "a b  c" becomes {a, b, c}.
            val requiredScopes = Endpoint.PRODUCTION.authScope.split("\\s+".toRegex()).toSet()
            val currentScopes = decodeScopes(token)
            // This is set equality, so scope order and duplicates are ignored, but missing and
            // extra scopes both count: a token with {a, b} against a required {a, b, c} returns
            // true.
            currentScopes != requiredScopes
        } catch (e: Exception) {
            // Exceptions from the flag check, the repository or the endpoint are reported to
            // analytics, and the method answers false.
            trackFailureDetails(
                CancelEventLabels.SCREEN,
                Analytics.NavSource.app,
                Analytics.Screens.app.name,
                Analytics.ActionName.tokenDelegation,
                "shouldRefreshTokenWithDelegate failed to decode token: ${e.message ?: "Unknown error"}"
            )
            false
        }
    }

    fun observeLoginStatus(): Flow<LoginStatus> {
        // Repeated equal values are dropped, so true, true, false emits only AUTHENTICATED and
        // then UNAUTHENTICATED.
        return passwordAuthorizationRepository.observeLoggedIn()
            .map { isLoggedIn ->
                if (isLoggedIn) LoginStatus.AUTHENTICATED else LoginStatus.UNAUTHENTICATED
            }
            .distinctUntilChanged()
    }

    /**
     * The param is ignored, and the status is read synchronously from the repository.
     */
    override fun invoke(param: Unit?): LoginStatus {
        return if (passwordAuthorizationRepository.isLoggedIn()) LoginStatus.AUTHENTICATED else LoginStatus.UNAUTHENTICATED
    }

    /**
     * Returns true if user is authenticated
     */
    fun isAuthenticated(): Boolean {
        return invoke() == LoginStatus.AUTHENTICATED
    }

    /**
     * onForceLogout runs, and its value is returned, only when the status was authenticated before
     * the block and is not authenticated after it. If the block throws, the exception propagates
     * and onForceLogout is not called.
     */
    suspend fun <T: Any?> withForceLogoutObserver(onForceLogout: suspend (T) -> T, block: suspend () -> T): T {
        val isAuthenticatedBefore = isAuthenticated()
        val blockResult = block()
        return if (isAuthenticatedBefore && !isAuthenticated()) {
            onForceLogout(blockResult)
        } else {
            blockResult
        }
    }
}
