/*
 * Declares one suspending call that yields a device Location, or null, given two Long limits.
 */
package com.weldaza.fma.feature.location.util

import android.location.Location

interface LocationProvider {
    suspend fun getCurrentLocation(maxAgeMillis: Long, timeoutMillis: Long): Location?
}
