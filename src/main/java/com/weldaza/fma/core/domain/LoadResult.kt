/*
 * Two load states: in progress, or failed with an optional cause.
 */
package com.weldaza.fma.core.domain

sealed class LoadResult {
    object Loading : LoadResult()
    data class Error(val error: Throwable?) : LoadResult()
}
