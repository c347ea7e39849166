package com.weldaza.fma.core.data.remote.exception

import androidx.compose.runtime.internal.StabilityInferred
import java.io.IOException

/**
 * Exception thrown when there is no network available on the device
 */
@StabilityInferred(parameters = 0)
public class NoNetworkException(
    message: String? = null,
    cause: Throwable? = null
) : IOException(message, cause)
