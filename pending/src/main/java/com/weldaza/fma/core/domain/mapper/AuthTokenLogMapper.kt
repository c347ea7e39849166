package com.weldaza.fma.core.domain.mapper

import analytics.AnalyticsEvent
import breadcrumbs.BreadcrumbCategory
import breadcrumbs.BreadcrumbMessage
import breadcrumbs.MetadataKey
import com.weldaza.fma.core.domain.Logout

/**
 * Builds the ForcedLogout breadcrumb event. Epoch fields are in seconds, and the Date fields hold
 * the toString() form.
 */
fun Logout.toTokenLogEvent(): AnalyticsEvent {
    // Whole seconds from issue to logout. Both token-age keys get this same value.
    val tokenAge = (loggedOutAt.epochSecond - issuedAt.epochSecond)
    return breadcrumbs.createCustomEvent(
        category = BreadcrumbCategory("Logout"),
        message = BreadcrumbMessage("ForcedLogout"),
        props =
            mapOf(
                MetadataKey("RefreshTokenAge") to tokenAge,
                MetadataKey("AccessTokenAge") to tokenAge,
                MetadataKey("TokenUserId") to account.userId,
                MetadataKey("NetworkStackSource") to source.toString(),
                MetadataKey("TokenSignature") to signature,
                MetadataKey("TokenIssuedAtDate") to issuedAt.toString(),
                MetadataKey("TokenIssuedAt") to issuedAt.epochSecond,
                MetadataKey("TokenExpiresAtDate") to expiresAt.toString(),
                MetadataKey("TokenExpiresAt") to expiresAt.epochSecond,
                MetadataKey("LoggedOutAt") to loggedOutAt.epochSecond,
                *(source.toAuthLogProperties().toList().toTypedArray()),
            ),
    )
}

/**
 * Extra props for each logout source. None and Other add nothing. Only Triggered adds the
 * triggering response fields and TokenType.
 */
private fun Logout.LogoutSource.toAuthLogProperties(): Map<MetadataKey, Any> =
    when (this) {
        is Logout.LogoutSource.None -> emptyMap()
        is Logout.LogoutSource.Triggered ->
            buildMap {
                // Keys with a null value are left out rather than stored as null.
                requestUrl?.let { put(MetadataKey("TriggeringRequestUrl"), it) }
                responseCode?.let { put(MetadataKey("TriggeringResponseCode"), it.toInt()) }
                responseMessage?.let { put(MetadataKey("TriggeringResponseMessage"), it) }
                tokenResponseCode?.let { put(MetadataKey("TokenResponseCode"), it.toInt()) }
                tokenResponseMessage?.let { put(MetadataKey("TokenResponseMessage"), it) }
                // TokenType is Access when a triggering request URL is present, otherwise Refresh.
                put(MetadataKey("TokenType"), if (requestUrl == null) "Refresh" else "Access")
            }
        is Logout.LogoutSource.TokenOnly ->
            buildMap {
                requestUrl?.let { put(MetadataKey("TriggeringRequestUrl"), it) }
                tokenResponseCode?.let { put(MetadataKey("TokenResponseCode"), it.toInt()) }
                tokenResponseMessage?.let { put(MetadataKey("TokenResponseMessage"), it) }
            }
        is Logout.LogoutSource.Other -> emptyMap()
    }
