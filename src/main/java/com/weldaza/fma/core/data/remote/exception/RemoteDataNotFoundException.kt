package com.weldaza.fma.core.data.remote.exception

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Exception thrown when no data is found in the remote
 */
@StabilityInferred(parameters = 0)
public class RemoteDataNotFoundException(
    message: String
) : RuntimeException(message)
