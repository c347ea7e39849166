/*
 * Unchecked exception signalling missing cached data, built either bare or with a message.
 */
package com.weldaza.fma.core.data.cache.exception

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
public class DataNotFoundException : RuntimeException {
    public constructor()
    public constructor(message: String) : super(message)
}
