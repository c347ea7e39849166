package tokenmapper

import app.auth.TokenResponse
import com.galrelor.android.auth.okhttp.data.remote.result.OAuthAccessToken
import com.galrelor.android.auth.okhttp.domain.model.AccessToken

/** Maps stored and received token records to the auth library's [AccessToken]. */
object RecordToTokenMapper {
    /** A stored record keeps its own grant time. */
    @JvmStatic
    fun toAccessToken(record: TokenResponse): AccessToken = AccessToken(
        record.accessToken,
        record.expiresIn,
        record.refreshToken,
        record.scope,
        record.tokenType,
        record.authTime,
    )
}

/** A token just received from the token endpoint: granted now. */
fun OAuthAccessToken.toAccessToken(): AccessToken = AccessToken(accessToken, expiresIn, refreshToken, scope, tokenType)
