/*
 * Reads the whole token response body as UTF-8 and parses it with Gson into OAuthAccessToken.
 * toAccessToken then converts the result.
 */
package com.galrelor.android.auth.okhttp.data.remote.result.mapper

import com.galrelor.android.auth.okhttp.data.remote.result.OAuthAccessToken
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.google.gson.Gson
import okio.BufferedSource
import tokenmapper.toAccessToken

/** Reads the token endpoint's JSON answer into a token granted now. */
class TokenResponseDeserializer(private val gson: Gson = Gson()) {
    fun deserialize(source: BufferedSource): AccessToken {
        // Gson returns null for an empty body, and this becomes an IllegalStateException instead
        // of a null token.
        val response = gson.fromJson(source.readUtf8(), OAuthAccessToken::class.java)
            ?: throw IllegalStateException("Empty token response")
        return response.toAccessToken()
    }
}
