package com.weldaza.fma.core.data

import app.cache.CachedLocationInfoWithSettings
import app.datasource.FetchPolicy
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.domain.WapLocationInfoEntity
import com.weldaza.fma.core.domain.mapper.toPromoGroup
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transform a flow of cached location info and the settings it depends on to a flow of domain
 * location info [WapLocationInfoEntity]. If the cache holds no value, the location info is
 * fetched through the repository instead.
 */
internal class LocationInfoOrFetchFlowCollector(
    private val collector: FlowCollector<WapLocationInfoEntity>,
    private val impl: LocationRepositoryImpl,
    private val index: Int,
) : FlowCollector<CacheResult<CachedLocationInfoWithSettings>> {
    override suspend fun emit(value: CacheResult<CachedLocationInfoWithSettings>) {
        // Any result other than Available, not only an empty cache, triggers a fetch for index.
        // Upstream emissions wait until the fetch and emit finish.
        val info = when (value) {
            is CacheResult.Available -> value.result.toPromoGroup()
            else -> impl.getGymSettings(index, FetchPolicy.Cached)
        }
        collector.emit(info)
    }
}
