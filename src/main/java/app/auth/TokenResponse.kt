package app.auth

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field but authTime is nullable, so only authTime must always hold a value.
 */
class TokenResponse(
    @c_2("access_token") val accessToken: String?,
    @c_2("expires_in") val expiresIn: Int?,
    @c_2("refresh_token") val refreshToken: String?,
    @c_2("scope") val scope: String?,
    @c_2("token_type") val tokenType: String?,
    @c_2("auth_time") val authTime: Long
)
