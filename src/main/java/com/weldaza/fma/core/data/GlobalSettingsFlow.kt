package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.entities.WapGlobalSettingsEntity
import com.weldaza.fma.core.domain.GlobalSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map a flow of cached global settings to a flow of domain settings [GlobalSettings].
 */
internal class GlobalSettingsFlow(
    private val source: Flow<CacheResult<WapGlobalSettingsEntity>>,
) : Flow<GlobalSettings> {
    /**
     * Every call collects the source again through a new mapping collector, so each collector gets
     * its own mapped stream.
     */
    override suspend fun collect(collector: FlowCollector<GlobalSettings>) {
        source.collect(GlobalSettingsFlowCollector(collector))
    }
}
