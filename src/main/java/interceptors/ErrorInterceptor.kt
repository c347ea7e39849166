package interceptors

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/** Logs every error answer (status 400 and up); the answer itself goes on unchanged to its caller. */
object ErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code >= 400) {
            Timber.w("HTTP %d for %s %s", response.code, request.method, request.url.encodedPath)
        }
        return response
    }
}
