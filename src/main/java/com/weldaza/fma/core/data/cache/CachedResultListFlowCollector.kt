/*
 * List counterpart of the entity collector: each upstream list becomes exactly one CacheResult,
 * using the same rules as asCachedResultList.
 */
package com.weldaza.fma.core.data.cache

import app.cache.CacheExpiry
import app.cache.anyExpired
import kotlinx.coroutines.flow.FlowCollector

class CachedResultListFlowCollector<T: CacheExpiry>(private val collector: FlowCollector<CacheResult<List<T>>>) :
    FlowCollector<List<T>>{
    override suspend fun emit(value: List<T>) {
       // Emptiness is checked first, so an empty list never reaches anyExpired.
       val result = if (value.isEmpty())
           CacheResult.Unavailable
       else if (value.anyExpired())
           CacheResult.Loading
       else CacheResult.Available(value)

        collector.emit(result)
    }
}
