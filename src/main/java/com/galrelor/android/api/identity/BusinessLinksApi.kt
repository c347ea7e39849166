package com.galrelor.android.api.identity

import com.galrelor.connect.utils.Endpoint
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/** The business links service of the identity gateway (the app registers it; no call of it is made yet). */
interface BusinessLinksApi {
    enum class Environment(private val endpoint: Endpoint) {
        PROD(Endpoint.PRODUCTION),
        STAGING(Endpoint.INTEGRATION);

        val url: HttpUrl get() = endpoint.gateway.toHttpUrl()
    }
}

fun createBusinessLinksApi(okHttpClient: OkHttpClient, baseUrl: HttpUrl): BusinessLinksApi =
    identityRetrofit(okHttpClient, baseUrl).create(BusinessLinksApi::class.java)
