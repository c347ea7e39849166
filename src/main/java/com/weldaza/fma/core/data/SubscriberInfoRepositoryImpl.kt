package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.SubscriberInfoCache
import com.weldaza.fma.core.data.remote.model.GetSubscriberInfoResponse
import com.weldaza.fma.core.data.remote.service.SubscriberGatewayService
import com.weldaza.fma.core.domain.ConsumerIdentity
import com.weldaza.fma.core.domain.mapper.toSubscriberInfo
import app.datasource.FetchPolicy
import app.datasource.SubscriberInfoRepository

/**
 * Repository implementation for retrieving subscriber information.
 * This class fetches data from the server and/or caches information based on the provided fetch policy.
 *
 * @property subscriberGatewayService Service for fetching subscriber info from the server.
 * @property subscriberInfoCache Cache for storing and retrieving subscriber info.
 */
class SubscriberInfoRepositoryImpl(
    private val subscriberGatewayService: SubscriberGatewayService,
    private val subscriberInfoCache: SubscriberInfoCache,
) : SubscriberInfoRepository {
    /**
     * Retrieves the subscriber information for the given site ID.
     *
     * This function implements various caching strategies based on the provided fetch policy:
     * - `CacheOnly`: Returns only cached data or null if not found
     * - `Cached`: Fetches from the server, with caching enabled
     * - `Refresh(skipCache)`: Fetches from the server, caching the result unless skipCache is set
     * - `null`: Tries cache first, then falls back to server if nothing is cached
     *
     * @param siteId The unique identifier of the site to retrieve subscriber information for.
     * @param source The fetch policy to determine the source of the data (null, CacheOnly, Cached, Refresh).
     * @return The subscriber information if available, null otherwise.
     */
    override suspend fun getSubscriberInfo(
        siteId: String,
        source: FetchPolicy?,
    ): ConsumerIdentity? {
        return when (source) {
            // Reads the cache only and never calls the server. It returns null when nothing is
            // stored for this site.
            FetchPolicy.CacheOnly,
            -> getCachedSubscriberInfo(siteId)
            // This always calls the server, even when a value is already cached. The cache is only
            // written, never read.
            FetchPolicy.Cached,
            -> getSubscriberInfoFromNetwork(
                siteId = siteId,
                skipCache = false,
            )
            is FetchPolicy.Refresh,
            -> getSubscriberInfoFromNetwork(
                siteId = siteId,
                skipCache = source.skipCache,
            )
            null -> {
                val cachedInfo = getCachedSubscriberInfo(siteId)
                // Any non-null cached value is returned as is, with no server call. Only a null
                // falls through to the server.
                cachedInfo ?: getSubscriberInfoFromNetwork(
                    siteId = siteId,
                    skipCache = false,
                )
            }
        }
    }

    /**
     * Retrieves cached subscriber information for the given site ID.
     *
     * @param siteId The unique identifier of the site.
     * @return The cached subscriber information, or null if not available.
     */
    private fun getCachedSubscriberInfo(siteId: String): ConsumerIdentity? {
        return subscriberInfoCache.getSubscriberInfo(siteId)
    }

    /**
     * Fetches subscriber information from the server.
     * Optionally caches the retrieved data.
     *
     * @param siteId The unique identifier of the site.
     * @param skipCache Whether to skip caching the retrieved data.
     * @return The subscriber information.
     */
    private suspend fun getSubscriberInfoFromNetwork(
        siteId: String,
        skipCache: Boolean,
    ): ConsumerIdentity {
        // Service and mapping failures are not caught here and propagate to the caller. The
        // network paths therefore either return a non-null value or throw.
        val response: GetSubscriberInfoResponse = this.subscriberGatewayService.fetchSubscriberInfo(siteId)
        val subscriberInfo = response.toSubscriberInfo()
        if (!skipCache) {
            // The value is stored before returning, so a later CacheOnly or no-policy call for
            // this site gets it. With skipCache, any older cached value stays unchanged.
            this.subscriberInfoCache.cacheSubscriberInfo(siteId, subscriberInfo)
        }
        return subscriberInfo
    }
}
