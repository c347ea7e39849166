package com.weldaza.fma.core.data

import app.cache.CachedLocationInfoWithSettings
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.domain.WapLocationInfoEntity
import com.weldaza.fma.core.domain.mapper.toPromoGroup
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map a flow of cached location info and the settings it depends on to a flow of domain location
 * info [WapLocationInfoEntity].
 */
internal class LocationInfoFlowCollector(
    private val collector: FlowCollector<WapLocationInfoEntity>,
) : FlowCollector<CacheResult<CachedLocationInfoWithSettings>> {
    override suspend fun emit(value: CacheResult<CachedLocationInfoWithSettings>) {
        // A missing cache entry throws IllegalStateException and stops the flow. Nothing is
        // fetched from the repository here, unlike the fetching variant.
        check(value is CacheResult.Available) { "Location info not available in cache" }
        collector.emit(value.result.toPromoGroup())
    }
}
