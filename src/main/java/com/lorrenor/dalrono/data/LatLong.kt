package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Latitude and longitude
 */
@Serializable
data class LatLong(
    var latitude: Float? = null,
    var longitude: Float? = null,
)
