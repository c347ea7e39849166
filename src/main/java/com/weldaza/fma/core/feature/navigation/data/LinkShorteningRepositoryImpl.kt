/*
 * Shortens a URL through the remote service and emits the short link once, or the original URL if
 * the call throws.
 */
package com.weldaza.fma.core.feature.navigation.data

import domain.LinkShorteningRepository
import domain.ShortenLinkRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import remote.LinkShorteningService

class LinkShorteningRepositoryImpl(
    private val linkShorteningService: LinkShorteningService
) : LinkShorteningRepository {

    override fun shortenLink(longUrl: String): Flow<String> = flow {
        emit(getShortenedLinkFromNetworkSuspend(longUrl))
    }

    private suspend fun getShortenedLinkFromNetworkSuspend(longUrl: String): String {
        return try {
            linkShorteningService.shorten(ShortenLinkRequest(longUrl)).link
        } catch (e: Exception) {
            // Falling back keeps service errors out of the flow, so callers still receive a usable
            // link.
            longUrl
        }
    }
}
