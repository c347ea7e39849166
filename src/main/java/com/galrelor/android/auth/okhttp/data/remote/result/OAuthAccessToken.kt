package com.galrelor.android.auth.okhttp.data.remote.result

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The body of a token endpoint answer (RFC 6749 section 5.1). */
@Keep
data class OAuthAccessToken(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("expires_in") val expiresIn: Int?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("scope") val scope: String?,
    @SerializedName("token_type") val tokenType: String?,
)
