package com.weldaza.fma.core.data

import app.datasource.ContentRepository
import app.datasource.FetchPolicy
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.UserSiteDao
import com.weldaza.fma.core.data.cache.asCachedResultFlowList
import com.weldaza.fma.core.data.cache.entities.UserSiteEntity
import com.weldaza.fma.core.domain.AccountReference
import com.weldaza.fma.core.domain.mapper.toUserSiteEntity
import com.weldaza.fma.core.domain.mapper.toSubscriberClient
import services.RemoteUserService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 *  Repository responsible for managing user site data, handling network and cache sources.
 *
 *  @property remoteUserService Service for fetching user site data from the network.
 *  @property cachedUserSiteService Service for managing user site data in the cache.
 */
internal class UserSitesRepositoryImpl (
    private val remoteUserService: RemoteUserService,
    private val cachedUserSiteService: UserSiteDao
) : ContentRepository {

    /**
     * Observes the cached user site data and wraps the result in a [CacheResult].
     *
     * @return A flow of [CacheResult] containing the list of cached user sites.
     */
    private fun observeCachedUserSites(): Flow<CacheResult<List<UserSiteEntity>>> =
        cachedUserSiteService.observeUserSites().asCachedResultFlowList()

    /**
     *  Fetches user site data from the network and optionally updates the cache.
     *
     *  @param skipUpdatingCache If `true`, the cache will not be updated with the new data.
     *  @return A flow containing the list of [AccountReference] fetched from the network.
     */
    private fun getUserSitesFromNetwork(skipUpdatingCache: Boolean = false): Flow<List<AccountReference>> {
        // The flow is cold: each collection makes a new request, and failures reach the collector
        // uncaught.
        return flow {
            val response = remoteUserService.getUserSites()
            val userSites = response.map { it.toUserSiteEntity() }
            // With skipUpdatingCache the caller gets fresh data, but cache observers keep seeing
            // the old rows.
            if (!skipUpdatingCache) {
                // The cache is written before emitting, so cache observers can update before this
                // collector receives the list.
                cachedUserSiteService.insertUserSites(userSites)
            }
            emit(userSites)
        }
    }

    /**
     * Observes the user site data based on the specified fetch policy.
     * Without a policy the cache is observed, falling back to the network
     * while no cached data is available.
     *
     * @param source The [FetchPolicy] to determine the data source.
     * @return A flow containing the list of [AccountReference].
     */
    override fun observeContent(source: FetchPolicy?): Flow<List<AccountReference>> =
        when (source) {
            // The network is never used here, and an unavailable cache looks the same as an empty
            // one.
            FetchPolicy.CacheOnly -> observeCachedUserSites().map { result ->
                if (result is CacheResult.Available) {
                    result.result.map { it.toSubscriberClient() }
                } else {
                    // If cache not available, emit empty list
                    emptyList()
                }
            }
            is FetchPolicy.Cached -> getUserSitesFromNetwork()
            is FetchPolicy.Refresh -> getUserSitesFromNetwork(skipUpdatingCache = source.skipCache)
            // transformLatest cancels the running block on each new cache emission, so an
            // in-flight network fallback is dropped once cached data arrives.
            null -> observeCachedUserSites().transformLatest { cacheResult ->
                if (cacheResult is CacheResult.Available) {
                    emit(cacheResult.result.map { user -> user.toSubscriberClient() })
                } else {
                    // This fetch writes the cache, so the observed cache may then emit Available
                    // and replace this result.
                    emitAll(getUserSitesFromNetwork())
                }
            }
        }
}
