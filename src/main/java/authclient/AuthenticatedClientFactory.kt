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
     * Sends the request with the param's valid token as a bearer token. An answer that rejects the
     * token (a 401 unless the param says otherwise) has it replaced, and the request is sent once
     * more with the new token.
     */
    private class TokenInterceptor(private val tokenParam: TokenParam) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(authorized(chain.request(), tokenParam.validToken()))
            if (!tokenParam.isTokenRejected(response)) return response
            response.close()
            tokenParam.rejectToken()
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
