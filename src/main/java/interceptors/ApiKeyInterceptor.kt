package interceptors

import okhttp3.Interceptor
import okhttp3.Response

/** Sends [apiKey] in the Api-Key header of every request (the header ApiKeyAccess names). */
class ApiKeyInterceptor(private val apiKey: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Api-Key", apiKey).build())
}
