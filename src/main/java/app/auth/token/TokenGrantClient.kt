/*
 * Requests tokens over OkHttp and reports the outcome as a TokenResult. requestToken gets a call
 * from createCall, which wraps the POST made by buildRequest, and then hands the response to
 * parseResponse. Network IOExceptions, a missing body, error status codes and deserialization
 * errors all become TokenResult.Failure.
 */
package app.auth.token

import auth.api.TokenGrantApi
import auth.oauth.TokenRequest
import auth.result.TokenErrors
import auth.result.TokenResult
import auth.serializer.TokenRequestSerializer
import com.galrelor.android.auth.okhttp.data.remote.result.mapper.TokenResponseDeserializer
import com.galrelor.android.auth.okhttp.domain.model.ClientConfiguration
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.IOException
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * [TokenGrantClient] is an implementation of [TokenGrantApi] that uses [OkHttpClient]
 * to request tokens from a server.
 */
@Instrumented
class TokenGrantClient(
    private val okHttpClient: OkHttpClient,
    private val tokenRequestSerializer: TokenRequestSerializer,
    private val tokenResponseDeserializer: TokenResponseDeserializer
) : TokenGrantApi {

    override fun requestToken(tokenGrant: TokenRequest, clientConfiguration: ClientConfiguration): TokenResult =
        try {
            // execute() blocks the calling thread until the response arrives, so this must not run
            // on a thread that cannot wait.
            parseResponse(createCall(tokenGrant, clientConfiguration).execute())
        } catch (e: IOException) {
            TokenResult.Failure(e)
        }

    /**
     * A null body fails with an IOException whatever the status code; otherwise the status code
     * chooses between parsing a token and parsing an error.
     */
    private fun parseResponse(response: Response): TokenResult =
        response.body?.let { body ->
            if (response.isSuccessful) {
                try {
                    // Any exception from deserializing, not only an IOException, is caught below
                    // and reported as a Failure.
                    TokenResult.Success(tokenResponseDeserializer.deserialize(body.source()))
                } catch (e: Exception) {
                    TokenResult.Failure(e)
                }
            } else {
                // The HTTP status code is passed along with the error body, for example 400 or
                // 401.
                TokenResult.Failure(TokenErrors.fromBody(body, response.code))
            }
        } ?: TokenResult.Failure(IOException("No response body."))

    private fun createCall(tokenRequest: TokenRequest, clientConfiguration: ClientConfiguration): Call =
        okHttpClient.newCall(buildRequest(tokenRequest, clientConfiguration, tokenRequestSerializer))

    /**
     * Posts the form-encoded token request to the configured grant URL, with the configured basic
     * token as the Authorization header.
     */
    private fun buildRequest(tokenRequest: TokenRequest, clientConfiguration: ClientConfiguration, serializer: TokenRequestSerializer): Request =
        Request.Builder()
            .url(clientConfiguration.tokenGrantUrl)
            .header("Authorization", clientConfiguration.basicToken)
            .post(serializer.formUrlEncode(tokenRequest)).build()
}
