package authclient

import com.galrelor.android.auth.okhttp.domain.interactor.param.TokenParam
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** Builds the clients whose requests carry a token of a [TokenParam]. */
object AuthenticatedClientFactory {

    /** A copy of [okHttpClient] that sends [tokenParam]'s token and headers with every request. */
    fun create(okHttpClient: OkHttpClient, tokenParam: TokenParam): OkHttpClient =
        okHttpClient.newBuilder().addInterceptor(TokenInterceptor(tokenParam)).build()

    /**
     * Sends the request with the param's valid token as a bearer token. A 401 answer means the
     * server no longer takes that token: it is dropped and the request is sent once more with the
     * token that replaces it.
     */
    private class TokenInterceptor(private val tokenParam: TokenParam) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(authorized(chain.request(), tokenParam.validToken()))
            if (response.code != 401) return response
            response.close()
            tokenParam.dropToken()
            return chain.proceed(authorized(chain.request(), tokenParam.validToken()))
        }

        private fun authorized(request: Request, token: AccessToken?): Request {
            val builder = request.newBuilder()
            tokenParam.userAgentHeader?.getHeaders()?.forEach { (name, value) -> builder.header(name, value) }
            token?.accessToken?.let { builder.header("Authorization", "Bearer $it") }
            return builder.build()
        }
    }
}
