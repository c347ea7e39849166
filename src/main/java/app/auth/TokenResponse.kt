/*
 * Holds a token endpoint reply that Gson decodes, mapping snake_case JSON keys to properties;
 * every field except authTime is nullable.
 */
package app.auth

import com.google.gson.annotations.SerializedName

class TokenResponse(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("expires_in") val expiresIn: Int?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("scope") val scope: String?,
    @SerializedName("token_type") val tokenType: String?,
    @SerializedName("auth_time") val authTime: Long
)
