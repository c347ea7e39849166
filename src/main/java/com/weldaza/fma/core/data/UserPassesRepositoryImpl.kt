/*
 * Serves a user's passes by combining a remote service with a local DAO. findPasses chooses a
 * strategy from the fetch policy: cache only, network then cache stream, a one-shot network
 * result, or a cache stream that fetches when empty. Network results are mapped with the query's
 * activeOnly flag and stored in the cache unless storing is skipped.
 */
package com.weldaza.fma.core.data

import app.cache.mapping.toSortOrder
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.PassesDao
import com.weldaza.fma.core.data.cache.asCachedResultFlowList
import com.weldaza.fma.core.domain.PassEntity
import com.weldaza.fma.core.domain.mapper.toProgram
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import params.PassesQuery
import app.mapping4.toDomain as toPassRequest
import app.mapping4.toPass
import app.datasource.FetchPolicy
import app.datasource.PassRepository
import service.UserPassesService

internal class UserPassesRepositoryImpl(
    private val remoteService: UserPassesService,
    private val cacheService: PassesDao
) : PassRepository {

    private fun getPassesCache(findPassesParam: PassesQuery): Flow<List<PassEntity>> {
        // The query becomes a sort order whose page values set the window; for example, page 2
        // with size 20 gives offset 40.
        val sortOrderQuery = findPassesParam.toSortOrder()
        return cacheService.observeActivePasses(
            userId = sortOrderQuery.userId,
            isActive = sortOrderQuery.isActive,
            orderBy = sortOrderQuery.sortOrders,
            limit = sortOrderQuery.pageSize,
            offset = sortOrderQuery.pageNumber * sortOrderQuery.pageSize
        ).asCachedResultFlowList().map { result ->
            if (result is CacheResult.Available) {
                result.result.map { it.toProgram() }
            } else {
                // Any result other than Available becomes an empty list, which the default policy
                // treats as a reason to fetch.
                emptyList()
            }
        }
    }

    private suspend fun getPassesNetwork(
        findPassesParam: PassesQuery,
        skipCaching: Boolean = false,
        forceRefresh: Boolean = false
    ): List<PassEntity> {
        val passes = remoteService.getUserPasses(findPassesParam.toPassRequest()).data.map { data ->
            data.toPass(findPassesParam.activeOnly)
        }
        if (skipCaching) {
            return passes
        }
        // A forced refresh purges and stores, passing activeOnly, while the default path only
        // stores.
        if (forceRefresh) {
            cacheService.purgeAndStoreUserPasses(findPassesParam.userId.value, passes, findPassesParam.activeOnly)
        } else {
            cacheService.storeUserPasses(findPassesParam.userId.value, passes)
        }
        return passes
    }

    override fun findPasses(
        findPassesParam: PassesQuery,
        source: FetchPolicy?
    ): Flow<List<PassEntity>> {
        return when (source) {
            is FetchPolicy.CacheOnly -> getPassesCache(findPassesParam)
            is FetchPolicy.Cached -> {
                // Refresh the cache from the network, then stream the cached passes
                flow {
                    // The network call finishes before the cache is observed, so an exception here
                    // ends the flow before anything is emitted.
                    getPassesNetwork(findPassesParam, forceRefresh = true)
                    getPassesCache(findPassesParam).collect { emit(it) }
                }
            }
            is FetchPolicy.Refresh -> flow {
                // Emits one list; the policy's skipCache decides whether that list is also stored.
                emit(getPassesNetwork(findPassesParam, skipCaching = source.skipCache))
            }
            // Stream the cache and fetch from the network whenever it is empty
            null -> getPassesCache(findPassesParam).distinctUntilChanged().onEach {
                if (it.isEmpty()) {
                    // The fetched list is discarded here; only cache emissions reach the
                    // collector.
                    getPassesNetwork(findPassesParam)
                }
            }
        }
    }
}
