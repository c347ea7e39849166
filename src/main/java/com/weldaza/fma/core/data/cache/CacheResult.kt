/*
 * Models three states of a cache lookup: a value, none, or loading.
 */
package com.weldaza.fma.core.data.cache

sealed class CacheResult<out T> {

    data class Available<out T>(val result: T) : CacheResult<T>()

    object Unavailable : CacheResult<Nothing>()

    object Loading : CacheResult<Nothing>()
}
