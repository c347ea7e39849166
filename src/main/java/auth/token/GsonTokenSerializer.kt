/*
 * Converts access tokens to and from JSON strings with Gson. deserialize parses a TokenResponse
 * and maps it to an AccessToken, while serialize maps the token to its model before encoding it.
 */
package auth.token

import app.auth.TokenResponse
import app.auth.mapping.toTokenModel
import com.google.gson.Gson
import com.galrelor.android.auth.okhttp.domain.interactor.param.TokenSerializer
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import tokenmapper.RecordToTokenMapper

class GsonTokenSerializer(
    private val gson: Gson,
) : TokenSerializer<String> {

    override fun deserialize(input: String): AccessToken {
        val tokenResponse = gson.fromJson(input, TokenResponse::class.java)
        val token = tokenResponse?.let(RecordToTokenMapper::toAccessToken)

        // If Gson yields null, for example from empty input, the mapper is skipped and this
        // throws.
        return token
            ?: throw IllegalStateException("SharedPreference token storage malformed")
    }

    override fun serialize(token: AccessToken): String = gson.toJson(token.toTokenModel())
}
