/*
 * Unwraps each cached global settings result, converts it to domain GlobalSettings and passes it
 * downstream. A missing cache entry fails the whole collection rather than emitting a default.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.entities.WapGlobalSettingsEntity
import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.mapper.toDomain
import kotlinx.coroutines.flow.FlowCollector

/**
 * Map a flow of cached global settings to a flow of domain settings [GlobalSettings].
 */
internal class GlobalSettingsFlowCollector(
    private val collector: FlowCollector<GlobalSettings>
) : FlowCollector<CacheResult<WapGlobalSettingsEntity>> {
    override suspend fun emit(value: CacheResult<WapGlobalSettingsEntity>) {
        // A non-Available result makes check throw IllegalStateException, which ends the upstream
        // collect with that error.
        check(value is CacheResult.Available) { "Global Settings not found in cache" }
        val settings = value.result.toDomain()
        collector.emit(settings)
    }
}
