/*
 * For each cache snapshot, picks which flow of locations to forward. That is either a one-shot
 * flow of the mapped cached rows or, when the cache has no value, the repository's list query with
 * the same params.
 */
package com.weldaza.fma.core.data

import query.LocationQuery
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.entities.RoomWapLocationEntity
import com.weldaza.fma.core.domain.WapLocationEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import app.datasource.FetchPolicy
import com.weldaza.fma.core.domain.mapper.toGym

/**
 * When the locations  cache changes, transform the result in a flow and emit it.
 */
@Suppress("UnusedFlowTransformDeclaration")
internal class LocationListFlatMapLatest(
    private val impl: LocationRepositoryImpl,
    private val params: LocationQuery,
) {
    suspend operator fun invoke(
        collector: FlowCollector<List<WapLocationEntity>>,
        cache: CacheResult<List<RoomWapLocationEntity>>,
    ) {
        // A non-Available result falls back to getLocationList with FetchPolicy.Cached, so
        // downstream gets the repository's result instead of an empty list.
        val locations = when (cache) {
            is CacheResult.Available -> flowOf(cache.result.map { it.toGym() })
            else -> impl.getLocationList(params, FetchPolicy.Cached)
        }

        // emitAll suspends until the chosen flow completes, forwarding every value it emits.
        collector.emitAll(locations)
    }
}
