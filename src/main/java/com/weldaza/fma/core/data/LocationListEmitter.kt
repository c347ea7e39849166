/*
 * Emits a cached location list to a flow collector after mapping each cached entity to the domain
 * type with toGym, so the emitted list keeps the cache's order and size.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.entities.DexusWapLocationEntity
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.domain.mapper.toGym
import kotlinx.coroutines.flow.FlowCollector

suspend inline fun FlowCollector<@JvmSuppressWildcards List<WapLocationEntity>>.emitLocationList(
    cachedGetLocationResult: CacheResult.Available<@JvmSuppressWildcards List<DexusWapLocationEntity>>
) {
    return emit(
        cachedGetLocationResult.result
            .map {
                it.toGym()
            }
    )
}
