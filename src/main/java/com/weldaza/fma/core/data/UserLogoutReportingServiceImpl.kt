/*
 * Turns a logout request into a Logout event that carries details of the most recently saved
 * access token. saveToken and logout each write a nullable state flow. observeSession reacts to
 * each non-null logout request and waits until a token is present. It then derives token metadata
 * and resets both flows to null. Because a state flow holds only its latest value, repeated calls
 * before collection keep only the last request or token.
 */
package com.weldaza.fma.core.data

import app.datasource.SessionManager
import app.mapping4.toUserProfile
import com.weldaza.fma.core.domain.Logout
import com.weldaza.fma.core.domain.Logout.LogoutSource
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.authentication.domain.interactor.parseIdentityJwtPayload as parsePayload
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import com.google.gson.Gson
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class UserLogoutReportingServiceImpl(private val gson: Gson): SessionManager {

    private data class UserTokenMetadata(
        val loggedOutAt: Instant,
        val tokenIssuedAt: Instant,
        val userId: IdentityUserId?,
        val tokenSignature: String,
        val tokenExpiration: Instant,
        val tokenType: String
    )

    private val logoutFlow: MutableStateFlow<Pair<LogoutReason, LogoutSource>?> = MutableStateFlow(null)
    private val tokenFlow: MutableStateFlow<Pair<Instant, AccessToken>?> = MutableStateFlow(null)
    /**
     * Built anew on each read, so each collection parses the stored token again.
     */
    private val userTokenMetadataFlow: Flow<UserTokenMetadata?>
        get() = tokenFlow.filterNotNull().map {
            val loggedOutAt = it.first
            val accessToken = it.second
            val payload = parsePayload(accessToken, gson)
            val identityUser = payload.toUserProfile()
            val userId = identityUser?.id
            /**
             * Issued-at prefers the payload's epoch-second string; when it is missing or not
             * numeric, authTime is used, also read as epoch seconds.
             */
            val tokenIssuedAt = Instant.ofEpochSecond( payload?.issuedAt?.toLongOrNull() ?: accessToken.authTime )
            val tokenExpiration = payload?.expiresAt?.toLongOrNull()?.let { expiry ->
               Instant.ofEpochSecond(expiry)
            } ?: Instant.ofEpochMilli(accessToken.expirationMs())
            /**
             * Takes the third dot-separated part of the raw token, so "a.b.c" yields "c"; a
             * missing token or fewer than three parts gives an empty string.
             */
            val tokenSignature = accessToken.accessToken?.split(".")?.getOrNull(2).orEmpty()
            val tokenType = accessToken.tokenType.orEmpty()
            UserTokenMetadata(loggedOutAt, tokenIssuedAt, userId, tokenSignature, tokenExpiration, tokenType)
        }

    override fun logout(logoutReason: LogoutReason, source: LogoutSource) {
        logoutFlow.value = logoutReason to source
    }

    override fun saveToken(token: AccessToken) {
        // This save time is carried along with the token metadata.
        tokenFlow.value = Instant.now() to token
    }

    // Pairs the saved token metadata with the logout request and clears both once an event is built.
    override fun observeSession(): Flow<Logout> = logoutFlow.filterNotNull().map { logoutMetadata ->
        val loggedOutAt = Instant.now()
        // Suspends until a token has been saved, so a logout requested before saveToken is emitted
        // only after it.
        val userTokenMetadata = userTokenMetadataFlow.filterNotNull().first()
        val logoutReason = logoutMetadata.first
        val source = logoutMetadata.second
        // Clearing the token means the next logout waits for a new saveToken instead of reusing
        // this one.
        tokenFlow.value = null
        logoutFlow.value = null
        Logout(
            loggedOutAt = loggedOutAt,
            tokenIssuedAt = userTokenMetadata.tokenIssuedAt,
            userId = userTokenMetadata.userId ?: IdentityUserId.empty(),
            logoutReason = logoutReason,
            source = source,
            tokenSignature = userTokenMetadata.tokenSignature,
            tokenExpiration = userTokenMetadata.tokenExpiration,
        )
    }
}
