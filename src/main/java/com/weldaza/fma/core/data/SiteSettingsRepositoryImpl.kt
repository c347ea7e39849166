/*
 * Serves a site's settings from a local cache, a network fetch or both, chosen by a FetchPolicy.
 * The one-shot and observing entry points dispatch on the policy the same way. Cache reads call a
 * caller-given lambda on a miss, and with no policy that lambda is the network load. Network loads
 * map the response to domain settings and, unless skipCache is set, write the result back to the
 * cache.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.SiteSettingsDao
import com.weldaza.fma.core.data.cache.asCachedResultFlowList
import com.weldaza.fma.core.data.cache.asCachedResultList
import com.weldaza.fma.core.data.remote.service.SiteSettingsApi as SiteSettingsService
import com.weldaza.fma.core.domain.SiteSettingEntity
import com.weldaza.fma.core.domain.mapper.toBookingTypes
import com.weldaza.fma.core.domain.mapper.toDomainSettings
import com.weldaza.fma.core.domain.mapper.unwrapOrThrow
import com.weldaza.fma.core.functional.ApiResponseCaller
import com.weldaza.fma.core.functional.CoalescenceOwner
import app.datasource.FetchPolicy
import app.datasource.SiteSettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import app.cache.mapping.toEntities

internal class SiteSettingsRepositoryImpl(
    private val networkService: SiteSettingsService,
    private val cacheService: SiteSettingsDao,
    private val wrapper: ApiResponseCaller,
    coalescenceOwner: CoalescenceOwner
) : SiteSettingsRepository,
    CoalescenceOwner by coalescenceOwner {

    override fun observeSiteSettings(
        siteId: String,
        source: FetchPolicy?
    ): Flow<List<SiteSettingEntity>> {
        // Only CacheOnly settles for an empty list on a miss. Refresh emits exactly one network
        // result and then completes.
        return when (source) {
            FetchPolicy.CacheOnly -> observeSettingsCache(siteId) { emptyList() }
            is FetchPolicy.Refresh -> flow {
                emit(loadSettingsNetwork(siteId, source.skipCache))
            }

            // Drops the cached settings, then observes them again.
            FetchPolicy.Cached -> flow {
                cacheService.deleteSettings(siteId)
                emitAll(observeSiteSettings(siteId))
            }

            null -> observeSettingsCache(siteId) {
                loadSettingsNetwork(siteId, false)
            }
        }
    }

    /**
     * Cached deletes the site's rows and then recurses once with null, so it ends on the
     * cache-then-network path.
     */
    override suspend fun getSiteSettings(siteId: String, source: FetchPolicy?): List<SiteSettingEntity> = when (source) {
        FetchPolicy.CacheOnly -> loadSettingsCache(siteId) { emptyList() }

        is FetchPolicy.Refresh -> loadSettingsNetwork(siteId, source.skipCache)

        FetchPolicy.Cached -> {
            cacheService.deleteSettings(siteId)
            getSiteSettings(siteId, null)
        }

        null -> loadSettingsCache(siteId) {
            loadSettingsNetwork(siteId, false)
        }
    }

    private suspend fun loadSettingsCache(
        siteId: String,
        onCacheMiss: suspend () -> List<SiteSettingEntity>
    ): List<SiteSettingEntity> {
        return when (val result = cacheService.allSettings(siteId).asCachedResultList()) {
            CacheResult.Unavailable -> onCacheMiss()
            // Loading counts as a miss, but the site's rows are deleted before onCacheMiss runs.
            // Under CacheOnly this leaves the cache empty and returns an empty list.
            CacheResult.Loading -> {
                cacheService.deleteSettings(siteId)
                onCacheMiss()
            }

            is CacheResult.Available -> result.result.toBookingTypes()
        }
    }

    private fun observeSettingsCache(
        siteId: String,
        onCacheMiss: suspend () -> List<SiteSettingEntity>
    ): Flow<List<SiteSettingEntity>> {
        // Any non-Available result goes to onCacheMiss without deleting anything. mapLatest
        // cancels a miss handler still running when the cache emits again, and
        // distinctUntilChanged drops a list equal to the previous one.
        return cacheService.allSettingsFlow(siteId)
            .asCachedResultFlowList()
            .mapLatest { result ->
                when (result) {
                    is CacheResult.Available -> result.result.toBookingTypes()
                    else -> onCacheMiss()
                }
            }
            .distinctUntilChanged()
    }

    /**
     * The cast is unchecked because List::class.java carries no element type.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun loadSettingsNetwork(siteId: String, skipCache: Boolean): List<SiteSettingEntity> =
        withCoalescingProxy(siteId, List::class.java as Class<List<SiteSettingEntity>>, "getSettingsNetwork", null) {
            wrapper.execute {
                networkService.fetchSiteSettings(siteId, emptyList())
            }.unwrapOrThrow { it.toDomainSettings(siteId) }.also {
                // With skipCache true, the fetched list is returned but the cache is left
                // untouched.
                if (!skipCache) {
                    cacheService.storeSettings(siteId, it.toEntities())
                }
            }
        }

}
