package interceptors

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/** API answers are always fetched fresh: a request that names no cache policy is sent as no-cache. */
object CacheControlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Cache-Control") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build())
    }
}
