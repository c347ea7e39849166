/*
 * Builds an AppointmentMetricsApi from the shared Retrofit setup for a client and base URL.
 */
package app.api.service

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

fun createAppointmentMetricsApi(okHttpClient: OkHttpClient, baseUrl: HttpUrl): AppointmentMetricsApi {
    return createRetrofit(okHttpClient, baseUrl).create(AppointmentMetricsApi::class.java)
}
