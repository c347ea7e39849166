/*
 * Bridges the callback form of an AppAuth token request into a suspended coroutine, resuming it
 * exactly once with either the token response or an error.
 */
package com.weldaza.fma.feature.login.domain.interactor

import com.weldaza.fma.feature.login.domain.interactor.exception.ThirdPartyAuthException
import auth.errors.toAuthException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse

internal class AuthCodeExchangeCallback(
    private val authService: AuthorizationService,
    private val continuation: Continuation<TokenResponse>
) : AuthorizationService.TokenResponseCallback {

    override fun onTokenRequestCompleted(
        response: TokenResponse?,
        ex: AuthorizationException?
    ) {
        // Disposes the service before resuming, on success and on failure alike, so the service
        // used for the exchange is released whatever the result.
        authService.dispose()
        when {
            // An error takes precedence, even if a response also arrived.
            ex != null -> continuation.resumeWithException(
                ex.toAuthException("Failed to exchange auth code for token")
            )
            // Covers the case where neither an error nor a response was delivered.
            response == null -> continuation.resumeWithException(
                ThirdPartyAuthException("Token Response was unexpectedly null")
            )
            else -> continuation.resume(response)
        }
    }
}
