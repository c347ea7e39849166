/*
 * Serves a site's subscriber tabs as a flow of domain tabs, choosing by fetch policy between the
 * local DAO cache and the remote service. Network fetches write the raw tabs to the cache unless
 * told not to, and return them sorted by sortOrder. Cache reads observe the DAO using the sort
 * spec's order pairs. The Cached and default policies rely on that write-through, reading the
 * cache after or alongside a network call.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.SubscriberTabDao
import com.weldaza.fma.core.data.cache.asCachedResultFlowList
import com.weldaza.fma.core.data.remote.model.SubscriberTab
import com.weldaza.fma.core.data.remote.service.TabRemoteService
import com.weldaza.fma.core.domain.Tab
import jp.ComparisonUtils
import app.datasource.FetchPolicy
import app.datasource.SubscriberTabRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.cache.mapping.toDomain
import app.cache.mapping.toSubscriberTabSortOrder
import params.SubscriberTabSortSpec
import app.mapping4.toTabDomain

class SubscriberTabRepositoryImpl(
    private val remoteService: TabRemoteService,
    private val cacheService: SubscriberTabDao,
) : SubscriberTabRepository {

    override fun getSubscriberTabs(
        param: SubscriberTabSortSpec,
        source: FetchPolicy?,
    ): Flow<List<Tab>> = when (source) {
        is FetchPolicy.CacheOnly -> flow { getSubscriberTabsFromCache(param).collect { emit(it) } }
        is FetchPolicy.Cached -> flow {
            // Clearing the site's rows first keeps stale tabs from an earlier fetch out of the
            // cache read below, which then sees what the network call inserted.
            cacheService.deleteSubscriberTabsBySiteId(param.siteId)
            getSubscriberTabsFromNetwork(param)
            getSubscriberTabsFromCache(param).collect { emit(it) }
        }

        is FetchPolicy.Refresh -> flow {
            // Emits once with the network list; when skipCache is set, the result is not written
            // to the cache.
            emit(getSubscriberTabsFromNetwork(param, shouldCache = !source.skipCache))
        }

        null -> flow {
            // Each cache emission is checked: an empty list, which includes any non-Available
            // cache result, triggers a network fetch whose result is emitted and also stored.
            getSubscriberTabsFromCache(param).collect { cached ->
                if (cached.isNotEmpty()) {
                    emit(cached)
                } else {
                    emit(getSubscriberTabsFromNetwork(param))
                }
            }
        }
    }

    private fun getSubscriberTabsFromCache(param: SubscriberTabSortSpec): Flow<List<Tab>> {
        // The DAO query takes its site id and ordering from this conversion, so cached order
        // follows the spec rather than the comparator used for network results.
        val sortOrder = param.toSubscriberTabSortOrder()
        return cacheService
            .observeSubscriberTabs(
                siteId = sortOrder.siteId,
                orderBy = sortOrder.sortPairs,
            )
            .asCachedResultFlowList()
            .map { cacheResult ->
                when (cacheResult) {
                    is CacheResult.Available -> cacheResult.result.map { it.toDomain() }
                    else -> emptyList()
                }
            }
    }

    private suspend fun getSubscriberTabsFromNetwork(
        param: SubscriberTabSortSpec,
        shouldCache: Boolean = true,
    ): List<Tab> {
        val response = remoteService.getSubscriberTabs(
            siteId = param.siteId,
            includeHidden = param.includeInactive,
        )
        val tabs = response.tabs
        if (shouldCache) {
            cacheService.insertSubscriberTabs(param.siteId, tabs)
        }
        // Return the network data, sorted by sort order and mapped to domain models.
        return tabs.sortedWith(SortOrderComparator()).map { it.toTabDomain() }
    }

    class SortOrderComparator : Comparator<SubscriberTab> {
        /**
         * Orders by sortOrder alone through the nullable-aware helper; ties keep their input order
         * because sortedWith is stable.
         */
        override fun compare(o1: SubscriberTab, o2: SubscriberTab): Int = ComparisonUtils.compareNullable(o1.sortOrder, o2.sortOrder)
    }
}
