/*
 * Invoked as SuspendComposeResult { ... }; returns the block's value as a success ApiResult, or
 * any Throwable, cancellation included, as an error.
 */
package com.weldaza.fma.core.functional

internal class SuspendComposeResult {
    companion object {
        suspend operator fun <T> invoke(
            func: suspend () -> T
        ): ApiResult<T> {
            return try {
                ApiResult.createSuccess(func())
            } catch (error: Throwable) {
                ApiResult.createError(error)
            }
        }
    }
}
