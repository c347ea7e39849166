/*
 * Serves gym location lists, per-gym location info and owner-wide global settings, choosing
 * between local DAO caches and the remote PromoService according to a FetchPolicy. Network fetches
 * go through withCoalescingProxy, keyed by their argument plus a method-name string, and write
 * their result back to the matching DAO unless skipCache or skipCaching is set. Flow-returning
 * methods either observe DAO flows wrapped as CacheResult or wrap the same suspend network calls
 * in single-emission cold flows. With a null policy the cache is read first, and the network is
 * called only when the cache does not report Available.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.WapGlobalSettingsDao
import com.weldaza.fma.core.data.cache.WapLocationDao
import com.weldaza.fma.core.data.cache.WapLocationInfoDao
import com.weldaza.fma.core.data.cache.asCachedResult
import com.weldaza.fma.core.data.cache.asCachedResultFlow
import com.weldaza.fma.core.data.cache.asCachedResultFlowList
import com.weldaza.fma.core.data.cache.asCachedResultList
import com.weldaza.fma.core.data.cache.entities.WapGlobalSettingsEntity
import com.weldaza.fma.core.data.cache.entities.WapLocationCacheEntity
import com.weldaza.fma.core.data.remote.service.PromoService
import com.weldaza.fma.core.domain.CheckUserEntity
import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.domain.WapLocationInfoEntity
import com.weldaza.fma.core.domain.interactor.GetAppVersionLabel
import com.weldaza.fma.core.domain.interactor.GetVersionCode
import com.weldaza.fma.core.domain.mapper.toGymInfoEntity
import com.weldaza.fma.core.domain.mapper.toGym
import com.weldaza.fma.core.domain.mapper.toDomain
import com.weldaza.fma.core.domain.mapper.toPromoGroup
import com.weldaza.fma.core.functional.CoalescenceOwner
import app.credentials.CredentialsManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import app.mapping4.toDomain
import app.mapping4.toWapStatus
import query.LocationQuery
import app.datasource.FetchPolicy
import app.datasource.GymRepository
import app.cache.mapping.WapLocationSortMapper
import app.cache.CachedLocationInfoWithSettings

/**
 * CoalescenceOwner is implemented by delegating to the injected coalescenceOwner. The three DAOs
 * each hold one kind of cached data, and PromoService is the only remote source.
 */
class LocationRepositoryImpl(
    private val remoteWapService: PromoService,
    private val cachedWapLocationService: WapLocationDao,
    private val cachedWapLocationInfoService: WapLocationInfoDao,
    private val cachedWapGlobalSettingsService: WapGlobalSettingsDao,
    private val credentialsManager: CredentialsManager,
    private val getAppInternalVersion: GetAppVersionLabel,
    private val getAppVersionNumber: GetVersionCode,
    coalescenceOwner: CoalescenceOwner
) : GymRepository, CoalescenceOwner by coalescenceOwner {

    /**
     * Wraps the DAO's settings stream as CacheResult states. getGlobalSettings uses it for the
     * CacheOnly policy and the null policy.
     */
    private fun observeGlobalSettings(ownerId: Int): Flow<CacheResult<WapGlobalSettingsEntity>> =
        cachedWapGlobalSettingsService.observeSettings(ownerId).asCachedResultFlow()

    /**
     * Calls checkUser with the app version label and version code, maps the response through
     * toWapStatus(ownerId) and returns only its settings. The coalescing key is ownerId together
     * with the name string, and the lambda's argument is ignored.
     */
    private suspend fun getGlobalSettingsNetwork(
        ownerId: Int,
        skipCaching: Boolean = false
    ): GlobalSettings = withCoalescingProxy(
        ownerId,
        GlobalSettings::class.java,
        "getGlobalSettingsNetwork",
        null
    ) { _ ->
        val data = remoteWapService.checkUser(ownerId, getAppInternalVersion(), getAppVersionNumber())
        // The rest of the status object is discarded here. getOwner returns it whole.
        data.toWapStatus(ownerId).settings.also {
            if (!skipCaching) {
                cachedWapGlobalSettingsService.saveGlobalSettings(it)
            }
        }
    }

    /**
     * Streaming read of cached location info. It pairs with the one-shot getLocationCacheSuspend,
     * and both yield CachedLocationInfoWithSettings.
     */
    private fun observeLocationInfo(gymId: Int): Flow<CacheResult<CachedLocationInfoWithSettings>> =
        cachedWapLocationInfoService.observeInfo(gymId).asCachedResultFlow()

    private suspend fun getLocationCacheSuspend(gymId: Int): CacheResult<CachedLocationInfoWithSettings> =
        cachedWapLocationInfoService.findInfo(gymId).asCachedResult()

    /**
     * The sort order comes from the query through WapLocationSortMapper and the rows are filtered
     * by ownerId. getLocationsListCacheSuspend builds the same arguments, so streamed and one-shot
     * reads return the same ordering.
     */
    private fun observeLocationList(params: LocationQuery): Flow<CacheResult<List<WapLocationCacheEntity>>> =
        cachedWapLocationService.observeLocations(
            WapLocationSortMapper.toSortOrder(params).orderings,
            params.ownerId
        ).asCachedResultFlowList()

    private suspend fun getLocationsListCacheSuspend(params: LocationQuery): CacheResult<List<WapLocationCacheEntity>> =
        cachedWapLocationService.getLocations(
            WapLocationSortMapper.toSortOrder(params).orderings,
            params.ownerId
        ).asCachedResultList()

    /**
     * The cast is unchecked because List::class.java cannot carry the element type. The whole
     * params object is the coalescing key. Remote entries whose gym is null are dropped by
     * mapNotNull before caching.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun getLocationListNetworkSuspend(
        params: LocationQuery,
        skipCache: Boolean = false
    ): List<WapLocationEntity> = withCoalescingProxy(
        params,
        List::class.java as Class<List<WapLocationEntity>>,
        "getLocationListNetworkSuspend",
        null
    ) { _ ->
        remoteWapService.getGymDataList(params.ownerId)
            .mapNotNull { it.gym?.toDomain() }
            .also {
                // Only the entries that survived mapNotNull are inserted. Skipping the insert
                // leaves the cached list untouched.
                if (!skipCache) {
                    cachedWapLocationService.insertLocations(it)
                }
            }
    }

    /**
     * Uses the id passed into the lambda for both the request and the mapping. The raw response is
     * handed to credentialsManager.saveGymInfo before it is mapped with toGymInfoEntity(id).
     */
    private suspend fun getLocationNetwork(
        gymId: Int,
        skipCache: Boolean = false
    ): WapLocationInfoEntity = withCoalescingProxy(
        gymId,
        WapLocationInfoEntity::class.java,
        "getLocationNetwork",
        null
    ) { id ->
        remoteWapService.getGymInfo(id).also { wapLocationInfo ->
            credentialsManager.saveGymInfo(wapLocationInfo)
        }.let { it.toGymInfoEntity(id) }
            .also {
                // skipCache controls only this DAO write. The credentialsManager save above
                // happens on every successful fetch.
                if (!skipCache) {
                    cachedWapLocationInfoService.storeWapInfo(it)
                }
            }
    }

    /**
     * Unlike the other reads, this skips coalescing and any cache lookup and always calls
     * checkUser. It saves the settings to the cache unconditionally and returns the full status.
     */
    override suspend fun getOwner(ownerId: Int): CheckUserEntity {
        val data = remoteWapService.checkUser(
            ownerId,
            getAppInternalVersion(),
            getAppVersionNumber()
        )
        return data.toWapStatus(ownerId).also {
            cachedWapGlobalSettingsService.saveGlobalSettings(it.settings)
        }
    }

    /**
     * CacheOnly never touches the network, Refresh and Cached always fetch remotely, and null
     * reads the cache first.
     */
    override suspend fun getLocationListSuspend(
        params: LocationQuery,
        source: FetchPolicy?
    ): List<WapLocationEntity> {
        return when (source) {
            FetchPolicy.CacheOnly -> getLocationsListCacheSuspend(params).let { cacheResult ->
                when (cacheResult) {
                    is CacheResult.Available -> cacheResult.result.map {
                        it.toGym()
                    }

                    CacheResult.Unavailable -> emptyList()

                    // clears the cached locations
                    CacheResult.Loading -> {
                        cachedWapLocationService.deleteAllLocations()
                        // Under CacheOnly, a Loading result ends with an empty list after the
                        // delete. No network call is made.
                        emptyList()
                    }
                }
            }

            is FetchPolicy.Refresh -> {
                // Refresh is a class carrying skipCache, which is why it is matched with "is". The
                // other policies are compared as objects.
                val skipCache = source.skipCache
                getLocationListNetworkSuspend(params, skipCache = skipCache)
            }
            // Cached still goes to the network and does not read the cache first. The fetched
            // result is written to the cache.
            FetchPolicy.Cached -> getLocationListNetworkSuspend(params)

            // no explicit policy: prefer the cache, fall back to the network
            null -> getLocationsListCacheSuspend(params).let { cacheResult ->
                when (cacheResult) {
                    is CacheResult.Available -> cacheResult.result.map {
                        it.toGym()
                    }

                    // The network call also fills the cache (skipCache defaults to false), so a
                    // later cache read can return Available.
                    CacheResult.Unavailable -> getLocationListNetworkSuspend(params)

                    CacheResult.Loading -> {
                        cachedWapLocationService.deleteAllLocations()
                        // The cached locations are deleted before the fetch, so the fetch's insert
                        // fills the cleared table.
                        getLocationListNetworkSuspend(params)
                    }
                }
            }
        }
    }

    override suspend fun getGlobalSettingsSuspend(ownerId: Int, source: FetchPolicy?): GlobalSettings {
        return when (source) {
            is FetchPolicy.Refresh -> {
                getGlobalSettingsNetwork(ownerId, skipCaching = source.skipCache)
            }

            FetchPolicy.Cached -> {
                getGlobalSettingsNetwork(ownerId)
            }

            // Reads the nullable DAO row directly instead of going through asCachedResult, and a
            // null row becomes an IllegalStateException.
            FetchPolicy.CacheOnly -> {
                val cache = cachedWapGlobalSettingsService.getSettings(ownerId)
                cache?.let {
                    it.toDomain()
                } ?: throw IllegalStateException("Global Settings not found in cache")
            }

            // no explicit policy: prefer the cache, fall back to the network
            null -> {
                // Unavailable and Loading both lead to a network fetch that also caches its
                // result.
                when (val cacheResult = cachedWapGlobalSettingsService.getSettings(ownerId).asCachedResult()) {
                    is CacheResult.Available -> cacheResult.result.toDomain()
                    CacheResult.Unavailable -> getGlobalSettingsNetwork(ownerId)
                    CacheResult.Loading -> getGlobalSettingsNetwork(ownerId)
                }
            }
        }
    }

    override fun getGlobalSettings(
        ownerId: Int,
        source: FetchPolicy?
    ): Flow<GlobalSettings> {
        return when (source) {
            is FetchPolicy.CacheOnly -> {
                // The exception is thrown inside map, so the flow fails on the first emission that
                // is not Available, including Loading.
                observeGlobalSettings(ownerId).map {
                    when (it) {
                        is CacheResult.Available -> it.result.toDomain()
                        else -> throw IllegalStateException("Global Settings not found in cache")
                    }
                }
            }

            is FetchPolicy.Cached -> {
                // A cold flow: every collector triggers its own coalesced network call and
                // receives exactly one value.
                flow {
                    val response = getGlobalSettingsNetwork(ownerId)
                    emit(response)
                }
            }

            is FetchPolicy.Refresh -> {
                flow {
                    emit(getGlobalSettingsNetwork(ownerId, skipCaching = source.skipCache))
                }
            }

            // no explicit policy: prefer the cache, fall back to the network
            null -> {
                // Uses mapLatest, so if the cache emits again while getGlobalSettingsNetwork is
                // running, that call is cancelled and the new emission is handled instead.
                observeGlobalSettings(ownerId).mapLatest {
                    if (it is CacheResult.Available) {
                        it.result.toDomain()
                    } else {
                        getGlobalSettingsNetwork(ownerId)
                    }
                }
            }
        }
    }

    /**
     * Flow counterpart of getGymSettings. Cached entries are mapped with toPromoGroup and network
     * results are returned as fetched.
     */
    override fun getLocation(gymId: Int, source: FetchPolicy?): Flow<WapLocationInfoEntity> {
        return when (source) {
            FetchPolicy.CacheOnly -> {
                // Any non-Available emission fails the flow with IllegalStateException.
                observeLocationInfo(gymId).map {
                    when (it) {
                        is CacheResult.Available -> it.result.toPromoGroup()
                        else -> throw IllegalStateException("Location info not available in cache")
                    }
                }
            }

            // Fetches from the network and caches the result without reading the cache first.
            FetchPolicy.Cached -> {
                flow {
                    emit(getLocationNetwork(gymId))
                }
            }

            is FetchPolicy.Refresh -> {
                flow {
                    emit(getLocationNetwork(gymId, skipCache = source.skipCache))
                }
            }

            // no explicit policy: prefer the cache, fall back to the network
            null -> {
                // Uses plain map rather than mapLatest, so a network fetch started by one emission
                // runs to completion before the next emission is processed.
                observeLocationInfo(gymId).map {
                    if (it is CacheResult.Available) {
                        it.result.toPromoGroup()
                    } else {
                        getLocationNetwork(gymId)
                    }
                }
            }
        }
    }

    /**
     * One-shot counterpart of getLocation with the same per-policy behaviour. The "when" binds
     * source to policy so the Refresh branch can read policy.skipCache.
     */
    override suspend fun getGymSettings(gymId: Int, source: FetchPolicy?): WapLocationInfoEntity {
        return when (val policy = source) {
            FetchPolicy.CacheOnly -> {
                val cacheResult = getLocationCacheSuspend(gymId)
                // Loading and Unavailable are both treated as missing here.
                if (cacheResult !is CacheResult.Available) {
                    throw IllegalStateException("Location info not available in cache")
                }
                cacheResult.result.toPromoGroup()
            }

            FetchPolicy.Cached -> getLocationNetwork(gymId)

            is FetchPolicy.Refresh -> getLocationNetwork(gymId, policy.skipCache)

            // no explicit policy: prefer the cache, fall back to the network
            null -> {
                val cacheResult = getLocationCacheSuspend(gymId)
                if (cacheResult is CacheResult.Available) {
                    cacheResult.result.toPromoGroup()
                } else {
                    getLocationNetwork(gymId)
                }
            }
        }
    }

    /**
     * Under CacheOnly, a cache result that is not Available becomes an empty list rather than an
     * error, unlike getLocation and getGlobalSettings. With a null policy, flatMapLatest switches
     * to the network flow when the cache is not Available and cancels it if the cache emits again.
     */
    override fun getLocationList(
        params: LocationQuery,
        source: FetchPolicy?
    ): Flow<List<WapLocationEntity>> {
        return when (source) {
            is FetchPolicy.CacheOnly -> {
                observeLocationList(params).map { cacheResult ->
                    when (cacheResult) {
                        is CacheResult.Available -> cacheResult.result.map { entity ->
                            entity.toGym()
                        }
                        else -> emptyList()
                    }
                }
            }

            is FetchPolicy.Cached -> getLocationListNetwork(params)

            is FetchPolicy.Refresh -> getLocationListNetwork(
                params,
                skipCache = source.skipCache
            )

            // no explicit policy: prefer the cache, fall back to the network
            null -> observeLocationList(params).flatMapLatest { cacheResult ->
                when (cacheResult) {
                    is CacheResult.Available -> flowOf(cacheResult.result.map { entity ->
                        entity.toGym()
                    })
                    else -> getLocationListNetwork(params)
                }
            }
        }
    }

    /**
     * Cold single-emission wrapper: each collection runs one coalesced call to
     * getLocationListNetworkSuspend with the given skipCache.
     */
    private fun getLocationListNetwork(
        params: LocationQuery,
        skipCache: Boolean = false
    ): Flow<List<WapLocationEntity>> {
        return flow {
            emit(getLocationListNetworkSuspend(params, skipCache))
        }
    }
}
