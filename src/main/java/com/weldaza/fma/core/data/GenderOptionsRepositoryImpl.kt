/*
 * Serves gender options either from the local DAO cache or from the remote service, choosing the
 * source by the given fetch policy. Cache reads map the sort spec to a sort order and pairs, query
 * the DAO, and classify the rows as available, loading or unavailable. Network reads fetch, map
 * and, unless told to skip it, write the results back to the cache before returning them.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.GenderOptionsDao
import com.weldaza.fma.core.data.cache.entities.CachedGenderOption
import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.mapper.toDomainModel
import com.weldaza.fma.core.domain.mapper.toUser
import app.datasource.FetchPolicy
import app.datasource.ItemRepository
import app.cache.anyExpired
import params.GenderOptionSortSpec
import app.mapping4.toDomain
import remote.RemoteGenderOption
import remote.GenderOptionsRemoteService
import app.cache.mapping.GenderOptionSortMapper

/**
 * Implementation of [ItemRepository] for *Gender Options*, backed by a remote service and a local cache.
 */
class GenderOptionsRepositoryImpl(
    private val remoteService: GenderOptionsRemoteService,
    private val cacheService: GenderOptionsDao,
) : ItemRepository {

    override suspend fun getItems(
        sortSpec: GenderOptionSortSpec,
        fetchPolicy: FetchPolicy?,
    ): List<GenderOptionEntity> {
        // CacheOnly and the null policy differ only when the cache is not Available: CacheOnly
        // returns an empty list, while the null policy falls back to the network.
        return when (fetchPolicy) {
            is FetchPolicy.CacheOnly -> {
                when (val cached = getGenderOptionsCachedSuspend(sortSpec)) {
                    is CacheResult.Available -> cached.result.map { it.toDomainModel() }
                    else -> emptyList()
                }
            }

            is FetchPolicy.Cached -> getGenderOptionsNetworkSuspend(sortSpec)

            is FetchPolicy.Refresh -> getGenderOptionsNetworkSuspend(sortSpec, fetchPolicy.skipCache)

            // No policy given: serve from the cache, fall back to the network
            null -> {
                when (val cached = getGenderOptionsCachedSuspend(sortSpec)) {
                    is CacheResult.Available -> cached.result.map { it.toDomainModel() }
                    else -> getGenderOptionsNetworkSuspend(sortSpec)
                }
            }
        }
    }

    private suspend fun getGenderOptionsCachedSuspend(
        sortSpec: GenderOptionSortSpec
    ): CacheResult<List<CachedGenderOption>> {
        // The same mapping drives every cache query, so the stored order always follows the sort
        // spec.
        val (sortOrder, sortPairs) = GenderOptionSortMapper.toSortOrder(sortSpec)
        val genderOptionsItems = cacheService.getSortedGenderOptions(sortOrder, sortPairs)

        if (genderOptionsItems != null) {
            // Expiry is checked before emptiness, so a single expired row marks the whole list
            // Loading, which callers treat as a miss.
            return when {
                genderOptionsItems.anyExpired() -> CacheResult.Loading
                genderOptionsItems.isEmpty() -> CacheResult.Unavailable
                else -> CacheResult.Available(genderOptionsItems)
            }
        } else {
            // A null result from the DAO is treated the same as an empty list.
            return CacheResult.Unavailable
        }
    }

    private suspend fun getGenderOptionsNetworkSuspend(
        sortSpec: GenderOptionSortSpec,
        skipCaching: Boolean = false
    ): List<GenderOptionEntity> {
        // Unlike cache reads, the network path sends the spec converted to a query instead of a
        // sort order.
        val query = sortSpec.toDomain()
        val data: List<RemoteGenderOption> = remoteService.getGenderOptions(query)
        var items = data.map { it.toUser(sortSpec.siteId) }
        if (!skipCaching) {
            // This write-back only happens when skipCaching is false, which is its default for the
            // Cached policy and the null-policy fallback.
            cacheService.insertGenderOptions(items)
        }
        return items
    }
}
