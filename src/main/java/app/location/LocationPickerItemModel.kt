/*
 * Pairs a location with its distance, both raw and formatted for display.
 */
package app.location

import com.weldaza.fma.core.domain.LocationEntity

data class LocationPickerItemModel(
    val locationEntity: LocationEntity,
    val distanceInLocaleUnits: String,
    val distance: Double,
    var focused: Boolean = false
)
