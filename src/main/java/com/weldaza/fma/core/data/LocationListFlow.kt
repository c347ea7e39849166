/*
 * Adapts a cache-result flow into a flow of domain location lists by wrapping each downstream
 * collector in LocationListFlowCollector.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.entities.RoomWapLocationEntity
import com.weldaza.fma.core.domain.WapLocationEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LocationListFlow(
    private val source: Flow<CacheResult<List<RoomWapLocationEntity>>>,
) : Flow<List<WapLocationEntity>> {
    override suspend fun collect(collector: FlowCollector<List<WapLocationEntity>>) {
        source.collect(LocationListFlowCollector(collector))
    }
}
