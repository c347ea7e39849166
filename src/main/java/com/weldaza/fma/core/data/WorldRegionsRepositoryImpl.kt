/*
 * Serves countries and their provinces by combining a remote service with two local DAOs, picking
 * the strategy for each call from the FetchPolicy: network only, cache only, clear and refill, or
 * cache first (null policy). Network results are mapped to domain objects, passed through
 * sortedOrCopy with the parameter's comparator and, unless skipCache is set, written to the
 * matching DAO. Cache reads go through a CacheResult wrapper, and any state other than Available
 * becomes an empty list. Flow methods keep observing the cache, so later writes arrive as new
 * emissions, while the suspend methods return one snapshot. Countries and provinces follow the
 * same pattern side by side.
 */
package com.weldaza.fma.core.data

import app.cache.mapping.toCountriesQuery
import app.cache.mapping.toCountryDomainList
import app.cache.mapping.toProvinceDomainList
import app.cache.mapping.toProvincesQuery
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.CountryDao
import com.weldaza.fma.core.data.cache.ProvinceDao
import com.weldaza.fma.core.data.cache.asCachedResultFlowList
import com.weldaza.fma.core.data.cache.asCachedResultList
import com.weldaza.fma.core.data.remote.service.WorldRegionService
import com.weldaza.fma.core.domain.Country as CountryDomain
import com.weldaza.fma.core.domain.Region as RegionDomain
import com.weldaza.fma.feature.profile.domain.toNoneProvince
import app.datasource.FetchPolicy
import app.datasource.GeoRepository
import params.CountriesParam
import params.ProvincesParam
import params.CountriesQuery
import params.ProvincesQuery
import app.mapping4.toDomainCountries
import app.mapping4.toProvinces
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class WorldRegionsRepositoryImpl(
    private val remoteService: WorldRegionService,
    private val countryCacheService: CountryDao,
    private val provinceCacheService: ProvinceDao,
) : GeoRepository {

    /**
     * Returns the mapped and ordered network list whether or not it was cached, so callers that
     * ignore the result still rely on the insert as a side effect.
     */
    private suspend fun getCountriesFromNetwork(param: CountriesParam, skipCache: Boolean = false)
        : List<CountryDomain> {
        return remoteService.getCountries().toDomainCountries()
            .sortedOrCopy(param.comparator())
            .also {
                // The insert sits inside also, so the stored list is the same ordered instance
                // that is returned.
                if (!skipCache) countryCacheService.insertCountries(it)
            }
    }

    /**
     * Loading and Unavailable both map to an empty list here, so a collector cannot tell "not
     * loaded yet" from "no countries".
     */
    private fun getCountriesFromCache(param: CountriesQuery)
        : Flow<List<CountryDomain>> {
        return countryCacheService
            .observeCountries(param.sortPairs())
            .asCachedResultFlowList()
            .map {
                if (it is CacheResult.Available) {
                    it.result.toCountryDomainList()
                } else {
                    emptyList()
                }
            }
    }

    private suspend fun countriesFromCacheSuspend(param: CountriesQuery)
        : List<CountryDomain> {
        return when (
            val result = countryCacheService
                .getCountries(param.sortPairs())
                .asCachedResultList()
        ) {
            is CacheResult.Available -> result.result
            // this cache state clears the stored countries and yields nothing
            CacheResult.Loading -> run {
                countryCacheService.deleteAll()
                emptyList()
            }
            // Unlike Loading, this state leaves the stored rows untouched.
            CacheResult.Unavailable -> emptyList()
        }.toCountryDomainList()
    }

    override fun getCountries(param: CountriesParam, source: FetchPolicy?): Flow<List<CountryDomain>> {
        return when (source) {
            is FetchPolicy.Refresh -> flow {
                // Emits a single network result and completes; it does not follow the cache, so
                // later cache writes are not seen by this collector.
                emit(getCountriesFromNetwork(param, source.skipCache))
            }
            FetchPolicy.CacheOnly -> {
                getCountriesFromCache(param.toCountriesQuery())
            }
            FetchPolicy.Cached -> {
                // clear the cache, refill it from the network, then follow the cache
                flow {
                    countryCacheService.deleteAll()
                    // The returned list is discarded; only its insert matters, because the values
                    // emitted come from the cache observation that follows.
                    getCountriesFromNetwork(param)
                    emitAll(getCountriesFromCache(param.toCountriesQuery()))
                }
            }
            // Cache-first: an empty cache emission triggers a network fetch, and the resulting
            // insert is expected to produce the next, non-empty emission. Because of
            // distinctUntilChanged, repeated equal empty lists do not each start another fetch.
            null -> {
                getCountriesFromCache(param.toCountriesQuery())
                    .distinctUntilChanged()
                    .onEach { cachedCountries ->
                        if (cachedCountries.isEmpty()) {
                            // The fetched list is dropped, and onEach still passes the empty list
                            // downstream, so collectors see an empty value before the filled one.
                            getCountriesFromNetwork(param)
                        }
                    }
            }
        }
    }

    override suspend fun getCountriesSuspend(
        param: CountriesParam,
        source: FetchPolicy?
    ): List<CountryDomain> {
        return when (source) {
            FetchPolicy.CacheOnly -> {
                countriesFromCacheSuspend(param.toCountriesQuery())
            }
            is FetchPolicy.Refresh -> {
                getCountriesFromNetwork(param, source.skipCache)
            }
            FetchPolicy.Cached -> {
                // Unlike the Flow version, this returns the network list directly instead of
                // reading the refilled cache back.
                countryCacheService.deleteAll()
                getCountriesFromNetwork(param)
            }
            null -> {
                val cachedData = countriesFromCacheSuspend(param.toCountriesQuery())
                // The network is used only when the snapshot is empty, which includes the Loading
                // case that has just cleared the table. Example: Loading leads to deleteAll, then
                // an empty list, then a network fetch whose insert refills the cache.
                cachedData.ifEmpty {
                    getCountriesFromNetwork(param)
                }
            }
        }
    }

    private suspend fun getProvincesFromNetwork(param: ProvincesParam, skipCache: Boolean = false)
        : List<RegionDomain> {
        // The same country id is used to request the provinces and to tag the mapped domain
        // objects.
        val countryId = param.country.id
        val provinceDtos = remoteService.getProvinces(countryId)
        var provinces = provinceDtos.toProvinces(param.country.id)
            .sortedOrCopy(param.comparator())
        // a country without provinces still gets a single placeholder entry
        if (provinces.isEmpty()) {
            // Because this placeholder is cached too, a later cache-first read sees a non-empty
            // list for this country and does not fetch again.
            provinces = listOf(param.country.toNoneProvince())
        }
        if (!skipCache) {
            provinceCacheService.replaceProvinces(provinces)
        }
        return provinces
    }

    private fun getProvincesFromCache(param: ProvincesQuery)
        : Flow<List<RegionDomain>> {
        // The DAO receives both the query's country and its sort pairs, so emissions reflect only
        // what that query selects.
        return provinceCacheService
            .observeProvinces(param.country(), param.sortPairs())
            .asCachedResultFlowList()
            .map {
                if (it is CacheResult.Available) {
                    it.result.toProvinceDomainList()
                } else {
                    emptyList()
                }
            }
    }

    private suspend fun getProvincesFromCacheSuspend(param: ProvincesQuery)
        : List<RegionDomain> {
        return when (
            val result = provinceCacheService
                .getProvinces(param.country(), param.sortPairs())
                .asCachedResultList()
        ) {
            is CacheResult.Available -> result.result
            // this cache state clears the stored provinces and yields nothing
            CacheResult.Loading -> run {
                provinceCacheService.deleteAllProvinces()
                emptyList()
            }
            // As with countries, this state returns empty without clearing stored provinces.
            CacheResult.Unavailable -> emptyList()
        }.toProvinceDomainList()
    }

    override fun observeProvinces(param: ProvincesParam, source: FetchPolicy?): Flow<List<RegionDomain>> {
        return when (source) {
            is FetchPolicy.Refresh -> flow {
                emit(getProvincesFromNetwork(param, source.skipCache))
            }
            FetchPolicy.CacheOnly -> {
                getProvincesFromCache(param.toProvincesQuery())
            }
            FetchPolicy.Cached -> {
                // clear the cache, refill it from the network, then follow the cache
                flow {
                    provinceCacheService.deleteAllProvinces()
                    getProvincesFromNetwork(param)
                    // The network result is discarded; emitted values come only from the province
                    // cache observation.
                    emitAll(getProvincesFromCache(param.toProvincesQuery()))
                }
            }
            null -> {
                // Same cache-first pattern as for countries; a country whose network result was
                // empty gets the cached placeholder, so the observer does not stay empty.
                getProvincesFromCache(param.toProvincesQuery())
                    .distinctUntilChanged()
                    .onEach { cachedProvinces ->
                        if (cachedProvinces.isEmpty()) {
                            getProvincesFromNetwork(param)
                        }
                    }
            }
        }
    }

    override suspend fun getProvincesSuspend(param: ProvincesParam, source: FetchPolicy?): List<RegionDomain> {
        return when (source) {
            FetchPolicy.CacheOnly -> {
                getProvincesFromCacheSuspend(param.toProvincesQuery())
            }
            is FetchPolicy.Refresh -> {
                getProvincesFromNetwork(param, source.skipCache)
            }
            FetchPolicy.Cached -> {
                provinceCacheService.deleteAllProvinces()
                // Clears the province cache, then returns the fresh network list, which
                // getProvincesFromNetwork has already stored.
                getProvincesFromNetwork(param)
            }
            null -> {
                val cachedData = getProvincesFromCacheSuspend(param.toProvincesQuery())
                // An empty snapshot, including one produced by the Loading branch, falls through
                // to the network.
                cachedData.ifEmpty {
                    getProvincesFromNetwork(param)
                }
            }
        }
    }
}
