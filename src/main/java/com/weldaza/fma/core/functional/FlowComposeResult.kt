package com.weldaza.fma.core.functional

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Wraps a [Flow] to wrap the result into a [ApiResult].
 * This is useful for handling success and error cases in a functional way.
 * Usage:
 * ```
 * flow.composeWithResult(): Flow<ApiResult<T>>
 * ```
 */
fun <T> Flow<T>.composeWithResult(): Flow<ApiResult<T>> {
    // Each value becomes a success. An upstream exception is emitted once as an error, and then
    // the flow completes.
    return map<T, ApiResult<T>> { value ->
        ApiResult.createSuccess(value)
    }
        .catch { error ->
            emit(ApiResult.createError(error))
        }
}
