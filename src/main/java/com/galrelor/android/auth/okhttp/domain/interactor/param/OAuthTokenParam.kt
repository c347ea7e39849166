package com.galrelor.android.auth.okhttp.domain.interactor.param

import app.auth.token.TokenGrantClient
import auth.api.TokenGrantApi
import auth.result.TokenResult
import auth.serializer.TokenRequestSerializer
import com.galrelor.android.auth.okhttp.data.remote.result.mapper.TokenResponseDeserializer
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.galrelor.android.auth.okhttp.domain.model.ClientConfiguration
import errors.TokenErrorResult
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * A [TokenParam] for a signed-in session: a token that is outdated (within [refreshBuffer] of its
 * expiry) or that a resource rejected ([onResourceError]) is renewed with the grant of
 * [refreshTokenGrantFactory]. When the renewal fails, [onTokenError] decides whether the token is
 * kept or dropped; a dropped token ends the session through onTokenDropped.
 */
open class OAuthTokenParam(
    clientConfiguration: ClientConfiguration,
    anonymousUserTokenStorage: TokenStorage,
    onTokenDropped: () -> Unit,
    refreshBuffer: Long,
    refreshBufferUnits: TimeUnit,
    val refreshTokenGrantFactory: RefreshTokenGrantFactory,
    val onTokenError: (Exception) -> TokenErrorResult,
    val onResourceError: (Response) -> Boolean,
    private val tokenGrantApi: TokenGrantApi =
        TokenGrantClient(OkHttpClient(), TokenRequestSerializer(), TokenResponseDeserializer()),
) : TokenParam(clientConfiguration, anonymousUserTokenStorage, onTokenDropped, refreshBuffer, refreshBufferUnits) {

    private val lock = Any()

    override fun validToken(): AccessToken? {
        val stored = accessTokenStorage.getToken()
        if (stored?.accessToken != null && !stored.needsRefresh(lastScreenRefresh, timeUnit)) return stored
        return renew(stored)
    }

    override fun isTokenRejected(response: Response): Boolean = onResourceError(response)

    override fun rejectToken() {
        renew(accessTokenStorage.getToken())
    }

    private fun renew(outdated: AccessToken?): AccessToken? {
        val result = synchronized(lock) {
            // Another request renewed the token meanwhile: that one is used.
            val current = accessTokenStorage.getToken()
            if (current?.accessToken != null && current != outdated) return current
            outdated?.refreshToken?.let {
                tokenGrantApi.requestToken(refreshTokenGrantFactory.createGrant(outdated), clientConfiguration)
            }
        }
        when (result) {
            is TokenResult.Success -> {
                // A server that issues no new refresh token leaves the old one valid (RFC 6749 6).
                val token = if (result.token.refreshToken == null) {
                    result.token.copy(refreshToken = outdated?.refreshToken)
                } else {
                    result.token
                }
                accessTokenStorage.setToken(token)
                return token
            }
            is TokenResult.Failure ->
                if (onTokenError(result.exception) == TokenErrorResult.KeepToken) return outdated
            null -> Unit
        }
        dropToken()
        return accessTokenStorage.getToken()?.takeIf { it.accessToken != null }
    }
}
