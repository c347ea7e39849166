package com.galrelor.android.auth.okhttp.domain.model

import java.util.concurrent.TimeUnit

/**
 * An OAuth access token as the auth library keeps it. [authTime] is the epoch second at which the
 * token was granted and [expiresIn] its lifetime in seconds from then.
 */
data class AccessToken(
    val accessToken: String?,
    val expiresIn: Int?,
    val refreshToken: String?,
    val scope: String?,
    val tokenType: String?,
    val authTime: Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()),
) {
    /** Epoch milliseconds at which the token stops being valid. */
    fun expirationMs(): Long = TimeUnit.SECONDS.toMillis(authTime + (expiresIn ?: 0))

    /** True once the token has expired, or expires within [buffer] of now. */
    fun needsRefresh(buffer: Long = 0, unit: TimeUnit = TimeUnit.MILLISECONDS): Boolean =
        expirationMs() - unit.toMillis(buffer) <= System.currentTimeMillis()
}
