/*
 * Builds a map from each location in the given params to a formatted distance string. Each
 * distance is measured from the device's last known position or, when that is unknown, from the
 * currently selected location. The selected location comes from GetSelectedLocation.asSuspending
 * and is loaded before any distance is computed.
 */
package com.weldaza.fma.feature.location.domain.interactor

import android.content.Context
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.feature.location.util.LocationUtils
import com.google.android.gms.maps.model.LatLng

class GetDistanceToLocation(
    private val getSelectedLocation: GetSelectedLocation,
    private val context: Context,
) : UseCase<DistanceParams, DistanceToLocationResult> {
    override suspend fun invoke(params: DistanceParams?): DistanceToLocationResult {
        // A null params yields an empty map rather than an error.
        if (params == null) {
            return DistanceToLocationResult(emptyMap())
        }
        return calculateDistances(params)
    }

    private suspend fun calculateDistances(
        param: DistanceParams,
    ): DistanceToLocationResult {
        val selectedLocation = getSelectedLocation.asSuspending()
        val distanceList = mutableMapOf<WapLocationEntity, String>()
        // With no known device position and params that require one, the result is empty instead
        // of falling back to the selected location.
        if (LocationUtils.getLastKnownLatLng(context) == null && param.requiresDeviceLocation()) {
            return DistanceToLocationResult(emptyMap())
        }
        for (location in param) {
            // Without a known device position, distances are measured from the selected location.
            val distance = LocationUtils.getLastKnownLatLng(context)
                ?: LatLng(selectedLocation.latitude, selectedLocation.longitude)
            val formatDistance = LocationUtils.formatDistance(
                distance.latitude, distance.longitude,
                location.latitude, location.longitude,
            )
            // Entries are keyed by location, so equal locations collapse to one entry.
            distanceList[location] = formatDistance
        }
        return DistanceToLocationResult(distanceList)
    }
}
