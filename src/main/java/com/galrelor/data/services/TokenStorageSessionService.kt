package com.galrelor.data.services

import com.galrelor.android.auth.okhttp.domain.interactor.param.TokenStorage
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.galrelor.domain.Token
import java.util.concurrent.TimeUnit

/**
 * The legacy session kept in the same storages as the OAuth tokens of the sign-in screens, so a
 * token granted there is the one the Volley requests send, and a refresh here is seen there.
 */
class TokenStorageSessionService(
    private val userStorage: TokenStorage,
    private val clientStorage: TokenStorage,
) : SessionService {

    override fun getToken(): Token? =
        userStorage.getToken()?.toToken(Token.TokenState.User)
            ?: clientStorage.getToken()?.toToken(Token.TokenState.Client)

    override fun saveUserToken(token: Token) = userStorage.setToken(token.toAccessToken())

    override fun saveClientToken(token: Token) = clientStorage.setToken(token.toAccessToken())

    private fun AccessToken.toToken(tokenState: Token.TokenState) =
        Token(accessToken, refreshToken, (expiresIn ?: 0).toLong(), tokenType, scope).apply {
            timestamp = TimeUnit.SECONDS.toMillis(authTime)
            state = tokenState
        }

    private fun Token.toAccessToken() = AccessToken(
        accessToken = getAccessToken(),
        expiresIn = expiresIn.toInt(),
        refreshToken = refreshToken,
        scope = scope,
        tokenType = tokenType,
        authTime = TimeUnit.MILLISECONDS.toSeconds(timestamp),
    )
}
