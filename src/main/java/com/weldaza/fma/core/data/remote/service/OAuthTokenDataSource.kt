/*
 * Obtains OAuth tokens by POSTing form parameters to the auth endpoint's connect/token path
 * through a Volley request queue, and bridges Volley's callbacks to coroutines. The password,
 * delegation-exchange and refresh grants each build headers from EndpointUtils and a parameter
 * map, then hand off to one shared request builder. That builder resumes the suspended caller with
 * the parsed token or the VolleyError.
 */
package com.weldaza.fma.core.data.remote.service

import app.api.ApiClient
import com.android.volley.Request
import com.android.volley.VolleyError
import com.galrelor.android.auth.okhttp.data.remote.result.OAuthAccessToken
import com.galrelor.connect.utils.EndpointUtils
import domain.EnvironmentManager
import domain.IdentityAuthService
import requests.GsonRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class OAuthTokenDataSource(
    private val mbDataService: ApiClient,
    private val environmentManager: EnvironmentManager,
) : IdentityAuthService {

    override suspend fun passwordLogin(
        basicAuth: String,
        username: String,
        password: String,
        scope: String,
        grantType: String,
        subscriberId: String?
    ): OAuthAccessToken = suspendCancellableCoroutine { continuation ->
        val headers = EndpointUtils.getBaseHeaders()
        // Copied into a mutable map so the optional subscriber id can be added. Its key,
        // SubscriberId, is capitalised, unlike the other keys.
        val parameters = mapOf(
            "username" to username,
            "password" to password,
            "scope" to scope,
            "grant_type" to grantType
        ).toMutableMap()
        // When subscriberId is null, the key is left out rather than sent empty.
        subscriberId?.let {
            parameters["SubscriberId"] = it
        }
        requestToken(
            headers = headers,
            parameters = parameters,
            continuation = continuation,
        )
    }

    override suspend fun exchangeAccessToken(
        basicAuth: String,
        accessToken: String,
        scope: String
    ): OAuthAccessToken = suspendCancellableCoroutine { continuation ->
        val headers = EndpointUtils.getBaseHeaders()
        // The delegation grant type is fixed here, and the token being exchanged goes under the
        // key token.
        val parameters = mapOf(
            "scope" to scope,
            "grant_type" to "delegation",
            "token" to accessToken
        )
        requestToken(
            headers = headers,
            parameters = parameters,
            continuation = continuation,
        )
    }

    override suspend fun refreshAccessToken(
        basicAuth: String,
        refreshToken: String,
        scope: String,
        grantType: String
    ): OAuthAccessToken = suspendCancellableCoroutine { continuation ->
        val headers = EndpointUtils.getBaseHeaders()
        // grant_type comes from the caller rather than being fixed, and is sent with
        // refresh_token.
        val parameters = mapOf(
            "scope" to scope,
            "grant_type" to grantType,
            "refresh_token" to refreshToken
        )
        requestToken(
            headers = headers,
            parameters = parameters,
            continuation = continuation,
        )
    }

    /**
     * Shared by all three grants. It builds a POST GsonRequest that parses the body into
     * OAuthAccessToken and enqueues it. The continuation is resumed later from Volley's listeners,
     * not from this call.
     */
    private fun requestToken(
        headers: Map<String, String>,
        parameters: Map<String, String>,
        continuation: CancellableContinuation<OAuthAccessToken>
    ) {
        // The URL is endpoint.auth followed directly by connect/token with no separator added. For
        // example, an auth value ending in "/" yields that value followed by connect/token.
        val request = GsonRequest(
            Request.Method.POST,
            environmentManager.endpoint.auth + "connect/token",
            OAuthAccessToken::class.java,
            headers,
            parameters,
            {
                continuation.onTokenSuccess(it)
            },
            {
                continuation.onTokenError(it)
            }
        )
        // Enqueuing returns at once, and the result arrives later through the listeners.
        mbDataService.requestQueue.add(request)
    }

    private fun CancellableContinuation<OAuthAccessToken>.onTokenSuccess(
        accessToken: OAuthAccessToken
    ) {
        resume(accessToken)
    }

    private fun CancellableContinuation<OAuthAccessToken>.onTokenError(
        error: VolleyError
    ) {
        // The VolleyError is thrown to whoever awaited passwordLogin, exchangeAccessToken or
        // refreshAccessToken.
        resumeWithException(error)
    }
}
