/*
 * Converts each cache result to a list of domain locations, so every upstream emission yields
 * exactly one downstream list.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.entities.RoomWapLocationEntity
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.domain.mapper.toGym
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map the location list from the cache and emit the simple value
 */
internal class LocationListFlowCollector(
    private val collector: FlowCollector<List<WapLocationEntity>>,
) : FlowCollector<CacheResult<List<RoomWapLocationEntity>>> {

    override suspend fun emit(value: CacheResult<List<RoomWapLocationEntity>>) {
        // A missing cache value becomes an empty list, not an error or a fetch. Downstream
        // therefore cannot tell an absent cache entry from having no locations.
        val locations = when (value) {
            is CacheResult.Available -> value.result.map { item -> item.toGym() }
            else -> emptyList()
        }
        collector.emit(locations)
    }
}
