/*
 * Builds a ClientRanksApi from the shared Retrofit setup for a client and base URL.
 */
package app.api.service

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

fun createClientRanksApi(okHttpClient: OkHttpClient, baseUrl: HttpUrl): ClientRanksApi {
    return createRetrofit(okHttpClient, baseUrl).create(ClientRanksApi::class.java)
}
