package com.weldaza.fma.core.data

import app.cache.CachedLocationInfoWithSettings
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.domain.WapLocationInfoEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map a flow of cached location info and the settings it depends on to a flow of domain location
 * info [WapLocationInfoEntity].
 */
internal class LocationInfoFlow(
    private val source: Flow<CacheResult<CachedLocationInfoWithSettings>>,
) : Flow<WapLocationInfoEntity> {
    /**
     * Wraps each downstream collector, so a cache miss surfaces as an IllegalStateException thrown
     * from this call.
     */
    override suspend fun collect(collector: FlowCollector<WapLocationInfoEntity>) {
        source.collect(LocationInfoFlowCollector(collector))
    }
}
