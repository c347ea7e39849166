package com.weldaza.fma.core.data

import service.ClientsService
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.ClientAssignableIdDao as SubscriberClientCheckInIdCache
import com.weldaza.fma.core.data.cache.asCachedResult
import com.weldaza.fma.core.data.cache.entities.CachedSubscriberClientCheckInId
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.domain.mapper.toCheckInId
import app.datasource.CheckInIdRepository
import app.datasource.FetchPolicy
import logging.Logger2
import lanriria.params.ClientRequest

/**
 * Repository implementation for retrieving the subscriber client check-in ID.
 * Fetches the check-in id from the network and/or caches it based on the fetch policy.
 *
 * @param clientsService Service for fetching client information from the network.
 * @param cache Cache for storing and retrieving subscriber client check-in IDs.
 */
internal class SubscriberClientCheckInIdRepositoryImpl(
    private val clientsService: ClientsService,
    private val cache: SubscriberClientCheckInIdCache,
) : CheckInIdRepository {
    /**
     * Retrieves the SubscriberClientCheckInId for the given client ID and site ID.
     *
     * This function implements various caching strategies based on the provided fetch policy:
     * - `CacheOnly`: Returns only cached data or null if not found
     * - `Cached`: Fetches from the network, with caching enabled
     * - `Refresh(skipCache)`: Fetches from the network, caching the result unless skipCache is set
     * - `null`: Tries cache first, then falls back to network if no cached value is available
     *
     * @param clientId The unique identifier of the subscriber client [SubscriberClientId].
     * @param siteId The identifier of the site [NumericValue].
     * @param source The fetch policy to determine the source of the data [FetchPolicy?].
     * @return The SubscriberClientCheckInId object or null if not found.
     */
    override suspend fun getSubscriberClientCheckInId(
        clientId: SubscriberClientId,
        siteId: NumericValue,
        source: FetchPolicy?,
    ): SubscriberClientCheckInId? {
        // The cache key is the site rawValue plus the client value. Every policy below reads and
        // writes with those same keys, so an id stored under one policy is found under another.
        return when (source) {
            // Reads the cache only and never calls the network. Any result other than Available
            // yields null.
            FetchPolicy.CacheOnly,
                -> getClientProfileCache(clientId, siteId)
                .let { cached ->
                    if (cached is CacheResult.Available) cached.result.toCheckInId() else null
                }

            // This policy never reads the cache. It always calls the network and only writes the
            // matching result back.
            FetchPolicy.Cached,
                -> getCheckInIdNetwork(
                    clientId = clientId,
                    siteId = siteId,
                    skipCache = false,
                )

            is FetchPolicy.Refresh,
            -> getCheckInIdNetwork(
                clientId = clientId,
                siteId = siteId,
                skipCache = source.skipCache,
            )

            // With no policy the cache is tried first. A non-Available result falls back to the
            // network, which then stores a matching id for the next call.
            null -> {
                val cached = getClientProfileCache(clientId, siteId)
                if (cached is CacheResult.Available) {
                    cached.result.toCheckInId()
                } else {
                    getCheckInIdNetwork(clientId, siteId, skipCache = false)
                }
            }
        }
    }

    /**
     * Retrieves the check-in ID from the network using the Site Id and verifies it against the Unique Id.
     *
     * @param clientId The unique identifier of the subscriber client [SubscriberClientId].
     * @param siteId The identifier of the site [NumericValue].
     * @param skipCache Flag indicating whether to skip caching the fetched check-in id [Boolean].
     * @return The SubscriberClientCheckInId object if found, null otherwise.
     */
    private suspend fun getCheckInIdNetwork(
        clientId: SubscriberClientId,
        siteId: NumericValue,
        skipCache: Boolean,
    ): SubscriberClientCheckInId? {
        // Any throwable from the service call or the cache write is logged and turned into null.
        // Callers therefore cannot tell a failure from a missing or mismatched client.
        return kotlin.runCatching {
            // Create a request to get the client details
            val request = ClientRequest(
                siteId = siteId.toLong(),
                loadAccountDetails = true,
                loadClientCards = false,
            )
            // Get the client details from the service
            val client = this.clientsService.getClient(request)
            // Extract the check-in id from the client details
            val checkInId = client?.id
            // Return the check-in id if it exists and matches the ClientId from the request,
            // otherwise return null
            if (// Check if the client details exist and the unique id matches the client id
                client?.uniqueId == clientId &&
                checkInId != null // Check if the id exists
            ) {
                // Return the check-in id without caching it when requested
                if (skipCache) {
                    // runCatching is inline, so this returns straight from getCheckInIdNetwork.
                    // Nothing is written, and any earlier cached entry stays as it was.
                    return checkInId
                }
                // Cache the check-in id
                this.cache.insertCheckIn(
                    siteId = siteId.rawValue,
                    clientId = clientId.value,
                    checkInId = checkInId,
                )
                // This is reached only after the cache write succeeded. If insertCheckIn throws,
                // the fetched id is dropped and null is returned.
                checkInId
            } else {
                // The request carries only the site, so a returned client whose uniqueId differs
                // from clientId is rejected here. A missing client or a null id also ends here,
                // and nothing is cached in any of these cases.
                null
            }
        }.onFailure { throwable ->
            Logger2.e(
                throwable,
                "getCheckInIdNetwork() failed ",
            )
        }.getOrNull()
    }

    /**
     * Retrieves the check-in id from the cache using the Site Id and Unique Id.
     *
     * @param clientId The unique identifier of the subscriber client [SubscriberClientId].
     * @param siteId The identifier of the site [NumericValue].
     * @return The CacheResult of the CachedSubscriberClientCheckInId object.
     */
    private suspend fun getClientProfileCache(
        clientId: SubscriberClientId,
        siteId: NumericValue,
    ): CacheResult<CachedSubscriberClientCheckInId> {
        // These are the same keys that insertCheckIn writes with, so an id stored by a network
        // fetch is found here.
        return this.cache.getByClientAndSite(
            siteId = siteId.rawValue,
            clientId = clientId.value,
        ).asCachedResult()
    }
}
