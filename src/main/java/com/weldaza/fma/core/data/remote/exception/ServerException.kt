/*
 * Open unchecked exception with an optional message and cause, extended here by
 * LoginAttemptException.
 */
package com.weldaza.fma.core.data.remote.exception

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
public open class ServerException(
    message: String? = null,
    cause: Throwable? = null
) : RuntimeException(message, cause)
