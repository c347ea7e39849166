/*
 * A location record with generated equals, hashCode, toString and copy over all twelve properties;
 * distance defaults to null when not supplied.
 */
package com.weldaza.fma.core.domain

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
data class WapLocationEntity(
    val id: Long,
    val locationName: String,
    val country: String,
    val city: String,
    val state: String,
    val address: String,
    val siteId: Long,
    val locationId: Long,
    val latitude: Double,
    val longitude: Double,
    val isFavorite: Boolean,
    val distance: Double? = null
)
