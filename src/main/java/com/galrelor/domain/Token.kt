package com.galrelor.domain

import com.google.gson.annotations.SerializedName

/**
 * A token as the legacy Volley API grants it (the OAuth token response), with the time it was
 * received and whether it belongs to the signed-in user or to the app client.
 */
class Token(
    @SerializedName("access_token") private var accessToken: String? = null,
    @SerializedName("refresh_token") var refreshToken: String? = null,
    @SerializedName("expires_in") var expiresIn: Long = 0,
    @SerializedName("token_type") var tokenType: String? = null,
    @SerializedName("scope") var scope: String? = null,
) : auth.AccessToken {

    /** Epoch milliseconds at which the token was received. */
    var timestamp: Long = 0

    var state: TokenState = TokenState.User

    enum class TokenState { User, Client }

    override fun getAccessToken(): String? = accessToken

    /** Marks the token as received now; its lifetime counts from here. */
    fun timeStamp() {
        timestamp = System.currentTimeMillis()
    }

    /** True once the lifetime given by the server has passed since [timeStamp]. */
    override fun needsRefresh(): Boolean = System.currentTimeMillis() >= timestamp + expiresIn * 1000
}
