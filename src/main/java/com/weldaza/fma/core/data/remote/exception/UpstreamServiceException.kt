/*
 * Data class exception carrying the upstream response object as its error, with an optional
 * message and cause forwarded to RuntimeException.
 */
package com.weldaza.fma.core.data.remote.exception

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.model.BaseLorreNorResponse

@StabilityInferred(parameters = 0)
public data class UpstreamServiceException(
    val error: BaseLorreNorResponse,
    override val message: String? = null,
    override val cause: Throwable? = null
) : RuntimeException(message, cause)
