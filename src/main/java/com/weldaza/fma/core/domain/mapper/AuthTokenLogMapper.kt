/*
 * Turns a Logout record into an analytics custom event named ForcedLogout. The event combines
 * fixed token attributes with extra ones that depend on the logout source. toTokenLogEvent
 * computes the token age and builds the attribute map. It then spreads in the pairs from the
 * private toAuthLogProperties, which inspects the source subtype.
 */
package com.weldaza.fma.core.domain.mapper

import logging.AnalyticsEvent
import breadcrumbs.AttributeKey.Custom as MetadataKey
import com.weldaza.fma.core.domain.Logout

fun Logout.toTokenLogEvent(): AnalyticsEvent {
    // This is the age in whole seconds from issue to logout; for example, issued at 1000 and
    // logged out at 4600 gives 3600. The same value is sent as both RefreshTokenAge and
    // AccessTokenAge.
    val tokenAge = (loggedOutAt.epochSecond - tokenIssuedAt.epochSecond)
    // The source-specific pairs come last in mapOf, so for a repeated key the later value would be
    // the one kept.
    return breadcrumbs.createCustomEvent(
        type = "Logout",
        name = "ForcedLogout",
        customAttributes =
            mapOf(
                MetadataKey("RefreshTokenAge") to tokenAge,
                MetadataKey("AccessTokenAge") to tokenAge,
                MetadataKey("TokenUserId") to userId.value,
                MetadataKey("NetworkStackSource") to source.toString(),
                MetadataKey("TokenSignature") to tokenSignature,
                MetadataKey("TokenIssuedAtDate") to tokenIssuedAt.toString(),
                MetadataKey("TokenIssuedAt") to tokenIssuedAt.epochSecond,
                MetadataKey("TokenExpiresAtDate") to tokenExpiration.toString(),
                MetadataKey("TokenExpiresAt") to tokenExpiration.epochSecond,
                MetadataKey("LoggedOutAt") to loggedOutAt.epochSecond,
                *(source.toAuthLogProperties().toList().toTypedArray()),
            ),
    )
}

/**
 * Extra props for each logout source. AppInitializationRefresh and UserLoggedOut add nothing. Only DexusAuth adds the
 * triggering response fields and TokenType.
 */
private fun Logout.LogoutSource.toAuthLogProperties(): Map<MetadataKey, Any> =
    when (this) {
        is Logout.LogoutSource.AppInitializationRefresh -> emptyMap()
        is Logout.LogoutSource.DexusAuth ->
            buildMap {
                // Each nullable response field is added only when present, so a missing detail
                // leaves its key out instead of storing null.
                triggeringRequestUrl?.let { put(MetadataKey("TriggeringRequestUrl"), it) }
                triggeringResponseCode?.let { put(MetadataKey("TriggeringResponseCode"), it) }
                triggeringResponseMessage?.let { put(MetadataKey("TriggeringResponseMessage"), it) }
                tokenResponseCode?.let { put(MetadataKey("TokenResponseCode"), it) }
                tokenResponseMessage?.let { put(MetadataKey("TokenResponseMessage"), it) }
                // TokenType is always written for this source. A null triggering URL is reported
                // as Refresh, and any URL as Access.
                put(MetadataKey("TokenType"), if (triggeringRequestUrl == null) "Refresh" else "Access")
            }
        is Logout.LogoutSource.RequestFailure ->
            buildMap {
                // RequestFailure reuses the Triggering key names for its own request fields but
                // adds no TokenType.
                requestUrl?.let { put(MetadataKey("TriggeringRequestUrl"), it) }
                responseCode?.let { put(MetadataKey("TriggeringResponseCode"), it) }
                responseMessage?.let { put(MetadataKey("TriggeringResponseMessage"), it) }
            }
        is Logout.LogoutSource.UserLoggedOut -> emptyMap()
    }
