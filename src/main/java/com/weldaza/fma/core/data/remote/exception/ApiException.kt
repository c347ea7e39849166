/*
 * Data class exception carrying a ResponseError, with optional message and cause forwarded to
 * RuntimeException.
 */
package com.weldaza.fma.core.data.remote.exception

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.data.remote.model.ResponseError

@StabilityInferred(parameters = 0)
public data class ApiException(
    public val error: ResponseError,
    public override val message: String? = null,
    public override val cause: Throwable? = null
) : RuntimeException(message, cause)
