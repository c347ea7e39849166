@file:JvmName("RefreshTokenMapper")

package app.mapping4

import com.galrelor.domain.RefreshTokenModel

/**
 * Convert [RefreshTokenModel] to a map of refresh token parameters.
 *
 * @receiver The [RefreshTokenModel] instance to convert.
 * @return Map of String keys and values representing the refresh token parameters.
 */
fun RefreshTokenModel.toRefreshTokenParams(): Map<String, String> = mapOf(
    "scope" to scope,
    "grant_type" to grant_type,
    "refresh_token" to refresh_token
)
