package com.weldaza.fma.core.domain

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import java.time.Instant

/**
 * Represents a system logout event.
 *
 * @property loggedOutAt the [Instant] the logout was requested.
 * @property tokenIssuedAt the [Instant] the token was issued.
 * @property userId the [IdentityUserId] of the user who logged out.
 * @property logoutReason the [LogoutReason] for the logout.
 * @property source the [LogoutSource] that triggered the logout.
 * @property tokenSignature the signature of the token at the time of logout.
 * @property tokenExpiration the [Instant] the token will expire.
 */
class Logout(
    val loggedOutAt: Instant,
    val tokenIssuedAt: Instant,
    val userId: IdentityUserId,
    val logoutReason: LogoutReason,
    val source: LogoutSource,
    val tokenSignature: String,
    val tokenExpiration: Instant,
) {
    /**
     * Each subclass records what triggered a logout. Logout's equals and hashCode depend on how
     * each subclass defines equality.
     */
    sealed class LogoutSource {

        /**
         * Two instances are equal and share a hashCode when all three fields match.
         */
        data class RequestFailure(
            val requestUrl: String?,
            val responseCode: Int?,
            val responseMessage: String?,
        ) : LogoutSource()
        object AppInitializationRefresh : LogoutSource() {
            override fun toString(): String = "AppInitializationRefresh"
        }
        /**
         * Equality and hashCode depend on screen alone. toString prints just the screen value,
         * such as UserLoggedOut(home).
         */
        data class UserLoggedOut(val screen: String) : LogoutSource() {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is UserLoggedOut) return false

                if (screen != other.screen) return false

                return true
            }

            override fun toString(): String {
                return "UserLoggedOut($screen)"
            }

            override fun hashCode(): Int {
                return screen.hashCode()
            }
        }
        data class DexusAuth(
            val triggeringRequestUrl: String?,
            val triggeringResponseCode: Int?,
            val triggeringResponseMessage: String?,
            val tokenResponseCode: Int?,
            val tokenResponseMessage: String?,
        ) : LogoutSource() {
            /**
             * Only the URL is printed, but all five fields still take part in the generated equals
             * and hashCode.
             */
            override fun toString(): String = "DexusAuth($triggeringRequestUrl)"
        }
    }

    /**
     * All seven properties are compared, including tokenSignature and tokenExpiration, which
     * toString leaves out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Logout) return false
        if (loggedOutAt != other.loggedOutAt) return false
        if (tokenIssuedAt != other.tokenIssuedAt) return false
        if (userId != other.userId) return false
        if (logoutReason != other.logoutReason) return false
        if (source != other.source) return false
        if (tokenSignature != other.tokenSignature) return false
        if (tokenExpiration != other.tokenExpiration) return false
        return true
    }

    override fun hashCode(): Int {
        var result = loggedOutAt.hashCode()
        result = 31 * result + tokenIssuedAt.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + logoutReason.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + tokenSignature.hashCode()
        result = 31 * result + tokenExpiration.hashCode()
        return result
    }

    /**
     * tokenSignature and tokenExpiration are left out of this text, and the label reads
     * UserLogoutEvent. trimIndent removes the shared leading indentation.
     */
    override fun toString(): String {
        return """
            UserLogoutEvent(
                loggedOutAt = $loggedOutAt
                logoutReason = $logoutReason
                source = $source
                tokenIssuedAt = $tokenIssuedAt
                userId  = $userId
            )
        """.trimIndent()
    }
}
