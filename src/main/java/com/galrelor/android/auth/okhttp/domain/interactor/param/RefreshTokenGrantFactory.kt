package com.galrelor.android.auth.okhttp.domain.interactor.param

import auth.oauth.RefreshTokenRequest
import auth.oauth.TokenRequest
import com.galrelor.android.auth.okhttp.domain.interactor.result.HttpException
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.galrelor.android.auth.okhttp.domain.model.ClientConfiguration
import errors.TokenErrorResult
import okhttp3.Response

/** Builds the grant that renews [outdatedToken] (null when there is none). */
interface RefreshTokenGrantFactory {
    fun createGrant(outdatedToken: AccessToken?): TokenRequest
}

/** The refresh-token grant of the outdated token, sent for the configured client. */
fun defaultRefreshTokenGrantFactory(clientConfiguration: ClientConfiguration): RefreshTokenGrantFactory =
    object : RefreshTokenGrantFactory {
        override fun createGrant(outdatedToken: AccessToken?): TokenRequest =
            RefreshTokenRequest(
                outdatedToken?.refreshToken.orEmpty(),
                outdatedToken?.scope,
                mapOf("client_id" to clientConfiguration.clientId),
            )
    }

/**
 * A refused refresh (a 4xx answer of the token endpoint, e.g. invalid_grant) drops the token; any
 * other failure (no connection, a server error) keeps it for the next try.
 */
fun defaultTokenErrorHandler(): (Exception) -> TokenErrorResult = { exception ->
    if (exception is HttpException && exception.httpStatusCode in 400..499) {
        TokenErrorResult.DropToken
    } else {
        TokenErrorResult.KeepToken
    }
}

/** A resource answered 401 Unauthorized: it no longer takes the token. */
fun primaryResourceErrorHandler(): (Response) -> Boolean = { response -> response.code == 401 }

/** A resource reported the bearer token invalid in its WWW-Authenticate header (RFC 6750), whatever the status. */
fun secondaryResourceErrorHandler(): (Response) -> Boolean = { response ->
    response.headers("WWW-Authenticate").any { it.contains("invalid_token") }
}

/** True when any of the handlers finds the response to be a token error. */
fun combineResourceErrorHandlers(vararg handlers: (Response) -> Boolean): (Response) -> Boolean = { response ->
    handlers.any { it(response) }
}
