package com.weldaza.fma.core.data

import app.cache.CachedLocationInfoWithSettings
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.domain.WapLocationInfoEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transform a flow of cached location info and the settings it depends on to a flow of domain
 * location info [WapLocationInfoEntity]. If the cache holds no value, the location info is
 * fetched through the repository instead.
 */
internal class LocationInfoOrFetchFlow(
    private val source: Flow<CacheResult<CachedLocationInfoWithSettings>>,
    private val impl: LocationRepositoryImpl,
    private val index: Int,
) : Flow<WapLocationInfoEntity> {
    /**
     * index is passed unchanged to each collector created here, so every cache miss during
     * collection fetches the same location.
     */
    override suspend fun collect(collector: FlowCollector<WapLocationInfoEntity>) {
        source.collect(LocationInfoOrFetchFlowCollector(collector, impl, index))
    }
}
