/*
 * Drives OAuthTokenParam.validToken with in-memory TokenStorage and an inline TokenGrantApi that
 * records each grant's parameters and returns one fixed TokenResult. Every test starts from a
 * token with authTime 0, so it is long expired. The cases cover renewal with the refresh token, a
 * refused refresh that drops the token, and a network failure that keeps it.
 */
package com.galrelor.android.auth.okhttp.domain.interactor.param

import auth.api.TokenGrantApi
import auth.oauth.TokenRequest
import auth.result.TokenResult
import com.galrelor.android.auth.okhttp.domain.interactor.result.HttpException
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.galrelor.android.auth.okhttp.domain.model.ClientConfiguration
import errors.TokenErrorResult
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class OAuthTokenParamTest {

    private val config = ClientConfiguration("app", "secret", "https://identity.test/connect/token")

    /**
     * The token is held in a public field, so tests can read what OAuthTokenParam wrote back.
     */
    private class Storage(var stored: AccessToken?) : TokenStorage {
        override fun getToken() = stored
        override fun setToken(token: AccessToken?) { stored = token }
    }

    /**
     * With authTime 0 the expiry falls 3600 s after the epoch, far behind the clock, so a refresh
     * is needed whatever the one-minute buffer.
     */
    private fun expired(refresh: String?) =
        AccessToken("old", 3600, refresh, "openid", "Bearer", authTime = 0L)

    /**
     * answer is returned for every request; grants defaults to a fresh list, so tests that don't
     * inspect requests can omit it.
     */
    private fun param(storage: Storage, answer: TokenResult, onDropped: () -> Unit = {}, grants: MutableList<Map<String, Any>> = mutableListOf()) =
        OAuthTokenParam(
            clientConfiguration = config,
            anonymousUserTokenStorage = storage,
            onTokenDropped = onDropped,
            refreshBuffer = 1L,
            refreshBufferUnits = TimeUnit.MINUTES,
            refreshTokenGrantFactory = defaultRefreshTokenGrantFactory(config),
            onTokenError = defaultTokenErrorHandler(),
            onResourceError = combineResourceErrorHandlers(primaryResourceErrorHandler(), secondaryResourceErrorHandler()),
            tokenGrantApi = object : TokenGrantApi {
                override fun requestToken(tokenGrant: TokenRequest, clientConfiguration: ClientConfiguration): TokenResult {
                    grants += tokenGrant.buildParams()
                    return answer
                }
            },
        )

    @Test
    fun outdatedTokenIsRenewedWithItsRefreshToken() {
        val storage = Storage(expired("r1"))
        val grants = mutableListOf<Map<String, Any>>()
        val renewed = AccessToken("new", 3600, null, "openid", "Bearer")

        val token = param(storage, TokenResult.Success(renewed), grants = grants).validToken()

        // Exactly one grant is made, of type refresh_token, and it carries the stored refresh
        // token.
        assertEquals("refresh_token", grants.single()["grant_type"])
        assertEquals("r1", grants.single()["refresh_token"])
        assertEquals("new", token?.accessToken)
        // No new refresh token was issued, so the old one stays with the session.
        assertEquals("r1", storage.stored?.refreshToken)
    }

    @Test
    fun refusedRefreshDropsTheToken() {
        val storage = Storage(expired("r1"))
        var dropped = 0
        // A 400 with invalid_grant is the refusal case: the default token error handler should
        // drop the token, call onTokenDropped once and leave validToken returning null.
        val refused = HttpException(400, "application/json", """{"error":"invalid_grant"}""")

        val token = param(storage, TokenResult.Failure(refused), onDropped = { dropped++ }).validToken()

        assertEquals(1, dropped)
        assertNull(token)
    }

    @Test
    fun unreachableServerKeepsTheToken() {
        val outdated = expired("r1")
        val storage = Storage(outdated)
        var dropped = 0

        // An IOException means no answer came back, so the expired token itself (the same
        // instance) is returned and nothing is dropped.
        val token = param(storage, TokenResult.Failure(IOException("offline")), onDropped = { dropped++ }).validToken()

        assertEquals(0, dropped)
        assertSame(outdated, token)
        // The default handler also treats a 503 as KeepToken.
        assertEquals(TokenErrorResult.KeepToken, defaultTokenErrorHandler()(HttpException(503, "text/plain", "down")))
    }
}
