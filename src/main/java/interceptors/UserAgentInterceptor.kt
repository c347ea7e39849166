package interceptors

import okhttp3.Interceptor
import okhttp3.Response

/** Sends [slug] as the User-Agent of every request. */
class UserAgentInterceptor(private val slug: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", slug).build())
}
