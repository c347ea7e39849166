/*
 * Collector adapter that turns each nullable entity from an upstream flow into one CacheResult and
 * passes it downstream, using the same rules as asCachedResult.
 */
package com.weldaza.fma.core.data.cache

import app.cache.CacheExpiry
import app.cache.isExpired
import kotlinx.coroutines.flow.FlowCollector

class CachedResultFlowCollector<T: CacheExpiry>(private val collector: FlowCollector<CacheResult<T>>) :
   FlowCollector<T?>{
    override suspend fun emit(value: T?) {
        value?.let{ obj ->
            val result  = if (obj.isExpired())
                CacheResult.Loading
            else CacheResult.Available(obj)

            collector.emit(result)
        }?: kotlin.run {
            collector.emit(CacheResult.Unavailable)
        }
    }
}
