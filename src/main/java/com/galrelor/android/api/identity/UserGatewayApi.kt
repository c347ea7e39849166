/*
 * Retrofit access to the user gateway's identity record; identityRetrofit is the shared builder
 * that every identity factory uses.
 */
package com.galrelor.android.api.identity

import com.galrelor.android.api.identity.model.UserIdentityInfo
import com.galrelor.connect.utils.Endpoint
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/** The user gateway: the signed-in identity's own record. */
interface UserGatewayApi {
    /**
     * Retrofit's Response does not throw on an error status, so callers must check it, and the
     * body is null then.
     */
    @GET("v1/users/me/identity")
    suspend fun getUserIdentityInfo(): Response<UserIdentityInfo>

    enum class Environment(private val endpoint: Endpoint) {
        PROD(Endpoint.PRODUCTION),
        STAGING(Endpoint.INTEGRATION);

        // The string is parsed on each read; toHttpUrl throws IllegalArgumentException if it is
        // malformed.
        val url: HttpUrl get() = endpoint.userGateway.toHttpUrl()
    }
}

fun createUserGatewayApi(okHttpClient: OkHttpClient, baseUrl: HttpUrl): UserGatewayApi =
    identityRetrofit(okHttpClient, baseUrl).create(UserGatewayApi::class.java)

/**
 * Gson parses the bodies; Retrofit rejects a base URL whose path does not end in "/".
 */
internal fun identityRetrofit(okHttpClient: OkHttpClient, baseUrl: HttpUrl): Retrofit =
    Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
