/*
 * Exchanges the code in a completed authorization response for tokens, suspending until AppAuth
 * replies. Each call creates its own AuthorizationService and hands it to
 * AuthCodeExchangeCallback. That callback disposes the service and resumes the coroutine with the
 * token response or an exception.
 */
package com.weldaza.fma.feature.login.domain.interactor

import com.weldaza.fma.core.data.remote.service.AppAuthServiceFactory
import com.weldaza.fma.core.domain.SuspendUseCase
import com.galrelor.android.auth.okhttp.domain.model.ClientConfiguration
import kotlin.coroutines.suspendCoroutine
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.TokenResponse

class GetAuthTokenForAuthCode(
    private val authServiceFactory: AppAuthServiceFactory,
    private val clientConfiguration: ClientConfiguration
) : SuspendUseCase<AuthorizationResponse, TokenResponse> {

    override suspend operator fun invoke(param: AuthorizationResponse?): TokenResponse =
        if (param == null) {
            // A null response fails here with IllegalStateException, before any service is
            // created.
            throw IllegalStateException("AuthorizationResponse param cannot be null")
        } else {
            exchangeCodeForToken(param)
        }

    private suspend fun exchangeCodeForToken(
        authResponse: AuthorizationResponse
    ): TokenResponse = suspendCoroutine { continuation ->
        val authService = authServiceFactory.createAuthorizationService()

        // The client secret is sent as HTTP Basic credentials on the token request built from the
        // authorization response.
        authService.performTokenRequest(
            authResponse.createTokenExchangeRequest(),
            ClientSecretBasic(clientConfiguration.clientSecret),
            AuthCodeExchangeCallback(authService, continuation),
        )
    }
}
