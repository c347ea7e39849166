/*
 * Serves a user's purchase history at one site, either from a local cache or from a remote
 * service, depending on the fetch policy the caller passes. observePurchaseHistory chooses the
 * path. The cache path reads stored rows through the DAO, ordered by a sort clause built from the
 * request. The network path calls the remote service, maps the response body to entries and may
 * write them back to the cache. With no policy, cached data is used, and the network is only
 * consulted when the cache result is not Available.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.toSortClause
import com.weldaza.fma.core.data.cache.PurchaseHistoryDao
import com.weldaza.fma.core.data.cache.asCachedResultFlowList
import com.weldaza.fma.core.data.cache.entities.PurchaseHistoryEntity
import com.weldaza.fma.core.domain.SaleItemEntity
import com.weldaza.fma.core.domain.mapper.toTimestampedEntity
import connect.ConnectUserService
import app.datasource.FetchPolicy
import app.datasource.PurchaseHistoryRepository
import java.io.EOFException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import app.mapping4.toPurchaseHistoryEntry
import params.PurchaseHistoryRequest
import app.cache.mapping.PurchaseHistorySortMapper

class PurchaseHistoryRepositoryImpl(
    private val connectUserService: ConnectUserService,
    private val cachedPurchaseHistoryService: PurchaseHistoryDao,
) : PurchaseHistoryRepository {

    /**
     * Derives the site id, client id and ORDER BY clause from the request through
     * PurchaseHistorySortMapper, and wraps each DAO emission as a CacheResult.
     */
    private fun observeCachedPurchaseHistory(
        params: PurchaseHistoryRequest,
    ): Flow<CacheResult<List<PurchaseHistoryEntity>>> {
        val sortOrder = PurchaseHistorySortMapper.toSortOrder(params)
        return cachedPurchaseHistoryService.getPurchaseHistory(
            siteId = sortOrder.siteId,
            userId = sortOrder.clientId,
            orderBy = sortOrder.sortItems.toSortClause(),
        ).asCachedResultFlowList()
    }

    /**
     * Emits one list per collection; a null body becomes an empty list and writes nothing to the
     * cache.
     */
    private fun fetchPurchaseHistoryNetwork(
        params: PurchaseHistoryRequest,
        skipCache: Boolean = false,
    ): Flow<List<SaleItemEntity>> {
        return flow {
            val entities = try {
                connectUserService.getPurchaseHistory(
                    clientId = params.identityUserId.value,
                    locationId = params.siteId,
                    startDate = params.startDate,
                    endDate = params.endDate,
                ).body()?.map { mapper ->
                    mapper.toPurchaseHistoryEntry()
                }?.also { entries ->
                    if (!skipCache) {
                        // Page 1 replaces the rows stored for this user and site, so stale entries
                        // are dropped; any other page number adds to what is already stored.
                        if (params.page == 1) {
                            cachedPurchaseHistoryService.purgeAndStorePurchaseHistory(
                                params.identityUserId.value,
                                params.siteId,
                                entries,
                            )
                        } else {
                            cachedPurchaseHistoryService.storePurchaseHistory(
                                params.identityUserId.value,
                                params.siteId,
                                entries,
                            )
                        }
                    }
                }.orEmpty()
            } catch (eof: EOFException) {
                // A response body that ends early is treated as no purchases
                emptyList()
            }
            // The cache write above runs before this emit, so a failing write ends the flow
            // without emitting.
            emit(entities)
        }
    }

    override fun observePurchaseHistory(
        params: PurchaseHistoryRequest,
        source: FetchPolicy?,
    ): Flow<List<SaleItemEntity>> {
        // CacheOnly turns any non-Available result into an empty list and never reaches the
        // network. Cached and Refresh both fetch, but only Refresh can pass skipCache to avoid
        // writing.
        return when (source) {
            is FetchPolicy.CacheOnly -> observeCachedPurchaseHistory(params).map { result ->
                when (result) {
                    is CacheResult.Available ->
                        result.result.map { it.toTimestampedEntity() }
                    else -> emptyList()
                }
            }

            is FetchPolicy.Cached -> fetchPurchaseHistoryNetwork(params)
            is FetchPolicy.Refresh -> fetchPurchaseHistoryNetwork(params, source.skipCache)
            // transformLatest cancels a network fetch still running for an earlier cache result
            // when a newer one arrives.
            null -> observeCachedPurchaseHistory(params).transformLatest { result ->
                val selected: Flow<List<SaleItemEntity>> = when (result) {
                    is CacheResult.Available ->
                        flowOf(result.result.map { it.toTimestampedEntity() })
                    else -> fetchPurchaseHistoryNetwork(params)
                }
                emitAll(selected)
            }
        }
    }
}
