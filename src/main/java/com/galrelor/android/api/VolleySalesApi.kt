package com.galrelor.android.api

import access.AccessParams
import android.app.Application
import app.api.ApiClient
import auth.AccessToken
import auth.AuthProvider
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.google.gson.Gson
import requests.BodyRequest
import requests.RequestHandle

/**
 * The Volley client of the sales (point of sale) REST API. Paths hang off the [accessParams] base
 * path and carry its headers plus any set with [setHeaders]; when an [ApiClient] is set, requests
 * go through it and so carry its bearer token, else the token of the [authManager].
 */
class VolleySalesApi(
    private val requestQueue: RequestQueue,
    private val accessParams: AccessParams,
    private val application: Application,
) {
    val authManager = AuthManager()

    private val gson = Gson()
    private var extraHeaders: Map<String, String> = emptyMap()
    private var apiClient: ApiClient? = null

    fun setHeaders(headers: Map<String, String>) {
        extraHeaders = headers
    }

    fun setApiClient(apiClient: ApiClient) {
        this.apiClient = apiClient
    }

    /** Sends [request]: through the [ApiClient] when set, else on the queue with the auth manager's token. */
    fun add(request: RequestHandle<*>) {
        val client = apiClient
        if (client != null) {
            client.enqueue(request, application)
        } else {
            authManager.accessToken?.getAccessToken()?.let { request.setHeader("Authorization", "Bearer $it") }
            requestQueue.add(request)
        }
    }

    /** Builds, sends and returns a JSON request to [path] under the base path, with [body] as its JSON content. */
    fun <T> send(
        method: Int,
        path: String,
        clazz: Class<*>,
        body: Any?,
        listener: Response.Listener<*>,
        errorListener: Response.ErrorListener,
    ): RequestHandle<T> {
        @Suppress("UNCHECKED_CAST")
        val request = BodyRequest(
            method,
            accessParams.getBasePath() + path,
            clazz as Class<T>,
            accessParams.getHeaders() + extraHeaders,
            body?.let { it as? String ?: gson.toJson(it) },
            listener as Response.Listener<T>,
            errorListener,
        )
        add(request)
        return request
    }

    fun getCart(siteId: Int, listener: Response.Listener<Cart>, errorListener: Response.ErrorListener): RequestHandle<Cart> =
        send(Request.Method.GET, "/sites/$siteId/cart", Cart::class.java, null, listener, errorListener)

    fun getPaymentConfiguration(
        siteId: Int,
        listener: Response.Listener<PaymentConfiguration?>,
        errorListener: Response.ErrorListener,
    ): RequestHandle<PaymentConfiguration?> =
        send(Request.Method.GET, "/sites/$siteId/payments/configuration", PaymentConfiguration::class.java, null, listener, errorListener)

    fun cancelPaymentIntent(
        siteId: Int,
        paymentIntentId: String,
        listener: Response.Listener<Boolean?>,
        errorListener: Response.ErrorListener,
    ): RequestHandle<Boolean?> =
        send(Request.Method.DELETE, "/sites/$siteId/payments/intents/$paymentIntentId", Boolean::class.javaObjectType, null, listener, errorListener)

    /** Who signs the sales requests: a token set directly, or the provider that hands out tokens. */
    class AuthManager {
        @Volatile
        private var token: AccessToken? = null

        @Volatile
        private var provider: AuthProvider? = null

        val accessToken: AccessToken? get() = token

        val authProvider: AuthProvider? get() = provider

        fun setAccessToken(accessToken: AccessToken?) {
            token = accessToken
        }

        fun setAuthProvider(authProvider: AuthProvider?) {
            provider = authProvider
        }
    }
}
