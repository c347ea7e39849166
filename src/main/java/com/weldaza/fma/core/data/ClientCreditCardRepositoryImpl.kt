/*
 * Returns a client's credit card from a local DAO cache, from the clients service, or from both,
 * with the route chosen by FetchPolicy. A network result is kept only when the returned client's
 * uniqueId equals the requested id and a card is present. That card is then written to the cache
 * unless skipCache is true. A failure anywhere in the network path, including the cache write,
 * yields null rather than an exception.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.ClientCreditCardDao
import com.weldaza.fma.core.data.cache.asCachedResult
import com.weldaza.fma.core.data.cache.entities.ClientCreditCardEntity
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.domain.mapper.toClientCreditCard
import com.weldaza.fma.model.ClientCreditCard
import app.datasource.ClientCreditCardRepository
import app.datasource.FetchPolicy
import lanriria.params.ClientRequest
import service.ClientsService

class ClientCreditCardRepositoryImpl(
    private val clientsService: ClientsService,
    private val cache: ClientCreditCardDao,
) : ClientCreditCardRepository {

    private suspend fun getClientCreditCardFromNetwork(
        clientId: SubscriberClientId,
        siteId: NumericValue,
        skipCache: Boolean
    ): ClientCreditCard? = kotlin.runCatching {
        val client = clientsService.getClient(
            ClientRequest(
                siteId = siteId.toLong(),
                loadClientCards = true,
                crossRegionalLoading = true,
                showInactive = false
            )
        )
        val clientCreditCard = client?.clientCreditCard
        // The request carries only the site id, so the returned client is compared with clientId;
        // a mismatch or a missing card returns null and leaves the cache untouched.
        if (client?.uniqueId != clientId || clientCreditCard == null) return null
        // Prevent saving to cache
        if (skipCache) return clientCreditCard
        // Save to cache
        cache.insertCreditCard(siteId.rawValue, clientId.value, clientCreditCard)
        clientCreditCard
    }.getOrNull()

    private suspend fun getClientProfileCache(
        clientId: SubscriberClientId,
        siteId: NumericValue
    ): CacheResult<ClientCreditCardEntity> {
        val cachedClientCreditCard = cache.getCreditCard(siteId.rawValue, clientId.value)
        return cachedClientCreditCard.asCachedResult()
    }

    /**
     * Deletes every cached card, for all clients and sites.
     */
    override suspend fun clearCache() {
        cache.deleteAll()
    }

    override suspend fun getClientCreditCard(
        clientId: SubscriberClientId,
        siteId: NumericValue,
        source: FetchPolicy?
    ): ClientCreditCard? = when (source) {
        // CacheOnly never calls the network; Unavailable or Loading give null.
        FetchPolicy.CacheOnly -> when (val cacheResult = getClientProfileCache(clientId, siteId)) {
            is CacheResult.Available -> cacheResult.result.toClientCreditCard()
            else -> null
        }

        // Cached skips the cache read and always fetches, then stores the fresh card.
        FetchPolicy.Cached -> getClientCreditCardFromNetwork(clientId, siteId, skipCache = false)
        is FetchPolicy.Refresh -> getClientCreditCardFromNetwork(clientId, siteId, source.skipCache)
        null -> {
            // read cache first, fetch from network when nothing usable is cached
            when (val cacheResult = getClientProfileCache(clientId, siteId)) {
                is CacheResult.Available -> cacheResult.result.toClientCreditCard()
                // data isn't cached, fetch from network
                CacheResult.Unavailable,
                CacheResult.Loading,
                    -> getClientCreditCardFromNetwork(clientId, siteId, skipCache = false)
            }
        }
    }
}
