/*
 * Geographic helpers. They read the last GPS fix when location permission is held, compute
 * spherical central angles, and measure distance in meters or in locale-dependent kilometers or
 * miles. The locale-based distance can also be formatted with a shared number format.
 */
package com.weldaza.fma.feature.location.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.mapping3.priceFormat
import com.weldaza.fma.util.NetworkUtils
import com.weldaza.fma.util.isCountryAllowed
import com.google.android.gms.maps.model.LatLng
import java.util.Locale
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin

@SuppressLint("MissingPermission")
fun getLastKnownLatLng(context: Context): LatLng? {
    if (NetworkUtils.hasLocationPermission(context)) {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is queried; with no cached GPS fix, the function returns null.
        val location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        if (location != null) {
            return LatLng(
                location.latitude,
                location.longitude
            )
        }
    }
    return null
}

// Central angle in radians between this (lat, long) pair and the given point.
fun Pair<Double, Double>.angularDistance(lat: Double, long: Double): Double {
    // Latitudes become colatitudes so the spherical law of cosines applies. Example: points (0,0)
    // and (0,90) give acos(0) = π/2.
    val p1LatRad = Math.toRadians(90f - first)
    val p2LatRad = Math.toRadians(90f - lat)
    val p1LongRad = Math.toRadians(second)
    val p2LongRad = Math.toRadians(long)
    return acos(
        cos(p1LatRad) *
            cos(p2LatRad) +
            sin(p1LatRad) * sin(p2LatRad) * cos(p1LongRad - p2LongRad)
    )
}

fun distanceInLocaleUnits(
    startLat: Double,
    startLong: Double,
    destLat: Double,
    destLong: Double
): Double =
    FloatArray(1)
        .let {
            Location.distanceBetween(destLat, destLong, startLat, startLong, it)
            it.first()
        }.let { meters: Float ->
            when {
                // Locales passing isCountryAllowed get kilometers and all others get miles. For
                // example, 1609.344 m becomes 1.609 km or 1.0 mile.
                Locale.getDefault().isCountryAllowed() -> meters / 1000.0

                else -> meters / 1609.344
            }
        }

fun Location.distanceMetersFrom(lat: Double, long: Double): Float =
    FloatArray(1)
        .let {
            Location.distanceBetween(
                lat,
                long,
                this.latitude,
                this.longitude,
                it
            )
            it
        }.first()

/**
 * Decimal places and grouping come from priceFormat, not from anything set here.
 */
fun formatDistance(startLat: Double, startLong: Double, destLat: Double, destLong: Double): String =
    priceFormat.format(distanceInLocaleUnits(startLat, startLong, destLat, destLong))
