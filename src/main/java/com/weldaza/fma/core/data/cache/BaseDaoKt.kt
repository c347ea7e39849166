/*
 * Turns cached entities, lists of them and flows of either into CacheResult. Null or empty data
 * becomes Unavailable, any expired entry becomes Loading, and anything else becomes Available. The
 * flow versions hand each upstream value to the matching collector class, which applies the same
 * rules.
 */
@file:JvmName("BaseDaoKt")

package com.weldaza.fma.core.data.cache

import app.cache.CacheExpiry
import app.cache.anyExpired
import app.cache.isExpired
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun <T: CacheExpiry>Flow<T?>.asCachedResultFlow() : Flow<CacheResult<T>> = object : Flow<CacheResult<T>> {

    override suspend fun collect(collector: FlowCollector<CacheResult<T>>) {
        this@asCachedResultFlow.collect(CachedResultFlowCollector(collector))
    }
}

fun <T: CacheExpiry>Flow<List<T>>.asCachedResultFlowList() : Flow<CacheResult<List<T>>> = object : Flow<CacheResult<List<T>>> {

    override suspend fun collect(collector: FlowCollector<CacheResult<List<T>>>) {
        this@asCachedResultFlowList.collect(CachedResultListFlowCollector(collector))
    }
}

/**
 * Example: a fresh entity gives Available wrapping it, an expired one gives Loading, and null
 * gives Unavailable.
 */
fun <T: CacheExpiry>T?.asCachedResult() : CacheResult<T>{
    this?.let {
        return if (it.isExpired()) CacheResult.Loading
        else CacheResult.Available(it)
    }
    return CacheResult.Unavailable
}

fun <T: CacheExpiry>List<T>?.asCachedResultList() : CacheResult<List<T>>{
    this?.let {
        // An empty list counts as Unavailable, the same as null, and this check runs before expiry
        // is tested.
        if (it.isEmpty()) return CacheResult.Unavailable
        return if (it.anyExpired()) CacheResult.Loading
        else CacheResult.Available(it)
    }

    return CacheResult.Unavailable
}
