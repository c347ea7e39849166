/*
 * Retrofit access to the legacy gateway's business-link call, built on the shared identityRetrofit
 * setup with a base URL taken from Environment.
 */
package com.galrelor.android.api.identity

import com.galrelor.android.api.identity.model.PutBusinessLinkResponse
import com.galrelor.connect.utils.Endpoint
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.http.PUT
import retrofit2.http.Path

/** The identity service's legacy gateway: links an identity to its client at a site. */
interface LegacyGatewayApi {
    /**
     * Both values fill the relative path, which resolves against the base URL.
     */
    @PUT("v1/users/{userId}/sites/{siteId}/business-link")
    suspend fun putBusinessLink(
        @Path("userId") userId: String,
        @Path("siteId") siteId: String,
    ): Response<PutBusinessLinkResponse>

    enum class Environment(private val endpoint: Endpoint) {
        PROD(Endpoint.PRODUCTION),
        STAGING(Endpoint.INTEGRATION);

        // The trailing slash of "legacy/" lets the relative "v1/..." path resolve beneath it.
        val url: HttpUrl get() = (endpoint.auth + "legacy/").toHttpUrl()
    }
}

fun createLegacyGatewayApi(okHttpClient: OkHttpClient, baseUrl: HttpUrl): LegacyGatewayApi =
    identityRetrofit(okHttpClient, baseUrl).create(LegacyGatewayApi::class.java)
