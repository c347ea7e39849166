/*
 * Converts an AppAuth TokenResponse into the app's AccessToken, turning the absolute expiry
 * timestamp into seconds remaining.
 */
package app.mapping4

import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import net.openid.appauth.TokenResponse
import java.util.concurrent.TimeUnit

fun TokenResponse.expiresIn(): Int {
    val responseTime = System.currentTimeMillis()
    // A missing expiry falls back to now, giving 0; an expiry 90500 ms ahead gives 90, since
    // toSeconds truncates.
    val expiresAtMil = accessTokenExpirationTime ?: responseTime
    val expiresInMillis = expiresAtMil - responseTime
    return TimeUnit.MILLISECONDS.toSeconds(expiresInMillis).toInt()
}

fun TokenResponse.toAccessToken(): AccessToken {
    return AccessToken(
        this.accessToken,
        expiresIn(),
        this.refreshToken,
        this.scope,
        this.tokenType,
    )
}
