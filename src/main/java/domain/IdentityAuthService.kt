package domain

import com.galrelor.android.auth.okhttp.data.remote.result.OAuthAccessToken

/**
 * The identity server's token grants: a password sign-in, a token exchanged for one of another
 * scope (delegation), and a refresh. Each sends the app client's Basic authorization [baseHeader].
 */
interface IdentityAuthService {
    suspend fun passwordLogin(
        baseHeader: String,
        username: String,
        password: String,
        authorizationScope: String,
        grantType: String,
        managedUserId: String? = null,
    ): OAuthAccessToken

    suspend fun exchangeAccessToken(baseHeader: String, accessToken: String, scope: String): OAuthAccessToken

    suspend fun refreshAccessToken(
        baseHeader: String,
        refreshToken: String,
        authorizationScope: String,
        grantType: String,
    ): OAuthAccessToken
}
