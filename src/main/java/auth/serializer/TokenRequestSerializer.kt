package auth.serializer

import auth.oauth.TokenRequest
import okhttp3.FormBody
import okhttp3.RequestBody

/** Writes a token grant's parameters as the form body the token endpoint takes. */
class TokenRequestSerializer {
    fun formUrlEncode(tokenRequest: TokenRequest): RequestBody =
        FormBody.Builder().apply {
            tokenRequest.buildParams().forEach { (name, value) -> add(name, value.toString()) }
        }.build()
}
