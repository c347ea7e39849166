/*
 * Serves home modules for a gym and an optional user, either from an observed local cache or from
 * a one-shot network load, depending on the FetchPolicy. observeVisits picks the path, and every
 * network load goes through loadModulesNetwork. That method maps each raw module and drops any
 * that fail, then writes the result back to the cache unless told to skip it. Cache reads and
 * writes use the same key: gymId plus the user id string, with an absent user becoming the empty
 * string. clear invalidates the cache.
 */
package com.weldaza.fma.core.data

import androidx.compose.runtime.internal.StabilityInferred
import app.datasource.FetchPolicy
import app.datasource.UserVisitRepository
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.HomeModuleCache
import com.weldaza.fma.core.data.remote.service.AccomplishmentsApi
import com.weldaza.fma.core.domain.HomeEntity
import com.weldaza.fma.core.domain.mapper.mapHomeModule
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import logging.Logger2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

@StabilityInferred(parameters = 0)
class HomeModuleRepositoryImpl(
    localHomeModuleCache: HomeModuleCache,
    remoteHomeModuleService: AccomplishmentsApi,
) : UserVisitRepository {
    private val remoteService = remoteHomeModuleService
    private val cache = localHomeModuleCache

    /**
     * Uses the same gymId and user-string key that loadModulesNetwork stores under, so this stream
     * reads what network loads write.
     */
    private fun observeCachedModules(gymId: Long, userId: IdentityUserId?) =
        cache.getAll(gymId, userId?.value ?: "")

    private suspend fun loadModulesNetwork(
        gymId: Long,
        userId: IdentityUserId?,
        includeGuestVisits: Boolean,
        skipUpdatingCache: Boolean
    ): List<HomeEntity> {
        val data = remoteService.getHomeModules(
            gymId,
            userId?.value ?: "",
            includeGuestVisits
        )
        // A null list, a null entry or a module whose mapping throws is dropped rather than
        // failing the load, so a response with no usable modules yields an empty list.
        val modules = data.homeModules?.mapNotNull { module ->
            try {
                module?.module?.let { it.moduleData.mapHomeModule() }
            } catch (e: Exception) {
                Logger2.error(e, "Failed to map the Home Module")
                null
            }
        } ?: listOf()
        // Every policy except a Refresh with skipCache set passes the mapped list to the cache,
        // including an empty one.
        if (!skipUpdatingCache) {
            cache.store(
                gymId,
                userId?.value ?: "",
                modules
            )
        }
        return modules
    }

    override fun clear() {
        cache.invalidate()
    }

    override fun observeVisits(
        gymId: Long,
        userId: IdentityUserId?,
        includeGuestVisits: Boolean,
        source: FetchPolicy?
    ): Flow<List<HomeEntity>> {
        return when (source) {
            is FetchPolicy.CacheOnly ->
                observeCachedModules(gymId, userId).map {
                    // This branch never touches the network; both Loading and Unavailable become
                    // an empty list.
                    if (it is CacheResult.Available) it.result else listOf()
                }
            is FetchPolicy.Cached -> {
                // This branch emits a single network result and writes it to the cache, without
                // reading the cache first.
                flow {
                    emit(
                        loadModulesNetwork(
                            gymId,
                            userId,
                            includeGuestVisits,
                            skipUpdatingCache = false
                        )
                    )
                }
            }
            is FetchPolicy.Refresh -> {
                // This branch is the same single network load as Cached, except that skipCache
                // decides whether the result is written to the cache.
                flow {
                    emit(
                        loadModulesNetwork(
                            gymId,
                            userId,
                            includeGuestVisits,
                            skipUpdatingCache = source.skipCache
                        )
                    )
                }
            }
            // No policy: serve cached modules, falling back to the network when none are available
            null -> {
                // mapLatest cancels an unfinished network load if the cache emits again before
                // that load returns, so only the newest cache state produces output.
                observeCachedModules(gymId, userId)
                    .mapLatest {
                        when(it) {
                            is CacheResult.Available -> it.result
                            // Loading is treated like Unavailable and triggers a network load
                            // instead of waiting for the cache.
                            CacheResult.Loading,
                            CacheResult.Unavailable -> {
                                loadModulesNetwork(
                                    gymId,
                                    userId,
                                    includeGuestVisits,
                                    skipUpdatingCache = false
                                )
                            }
                        }
                    }
            }
        }
    }
}
