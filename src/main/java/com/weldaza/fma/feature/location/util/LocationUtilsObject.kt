/*
 * Gathers the package's top-level location helpers under one object, so callers can write
 * LocationUtils.x(...). Each member passes its arguments unchanged to the top-level function or
 * extension with the same name.
 */
package com.weldaza.fma.feature.location.util

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.model.LatLng

/**
 * The location helpers of LocationUtils.kt as its callers name them (`LocationUtils.x(...)`).
 */
object LocationUtils {
    /**
     * The fully qualified name is needed: inside the object, an unqualified call would resolve to
     * this member and call itself.
     */
    fun getLastKnownLatLng(context: Context): LatLng? =
        com.weldaza.fma.feature.location.util.getLastKnownLatLng(context)

    /**
     * The pair is the receiver of the angularDistance extension.
     */
    fun angularDistance(
        currentLocation: Pair<Double, Double>,
        comparedLatitude: Double,
        comparedLongitude: Double
    ): Double = currentLocation.angularDistance(comparedLatitude, comparedLongitude)

    fun distanceInLocaleUnits(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double =
        com.weldaza.fma.feature.location.util.distanceInLocaleUnits(lat1, lon1, lat2, lon2)

    /**
     * Returns metres as a Float, as the Location extension gives them.
     */
    fun distanceMetersFrom(location: Location, lat: Double, long: Double): Float =
        location.distanceMetersFrom(lat, long)

    fun formatDistance(startLat: Double, startLong: Double, destLat: Double, destLong: Double): String =
        com.weldaza.fma.feature.location.util.formatDistance(startLat, startLong, destLat, destLong)
}
