/*
 * Splits quick-picker locations into display groups in a fixed order: the selected location, then
 * favorites, then up to ten non-favorites. Any group that would be empty is left out. Two
 * extension helpers count the favorites group and the total across all groups.
 */
package com.weldaza.fma.feature.location.util

import com.weldaza.fma.feature.location.LocationCategory
import com.weldaza.fma.feature.location.LocationCategoryGroup
import app.location.LocationQuickPickerItemState

fun groupLocations(
    locationItems: List<LocationQuickPickerItemState>,
    selectedLocationId: Long
): List<LocationCategoryGroup> {
    // The selected item appears only in its own group and never again among favorites or
    // non-favorites. If no id matches, nothing is excluded.
    val currentLocation = locationItems.find { it.id == selectedLocationId }
    val result = mutableListOf<LocationCategoryGroup>()

    val remainingLocations = locationItems.filter { item ->
        currentLocation == null || item.id != currentLocation.id
    }
    val groupedLocations = remainingLocations.groupBy { it.isFavorite }

    if (currentLocation != null) {
        result.add(LocationCategoryGroup(LocationCategory.CURRENT_LOCATION, listOf(currentLocation)))
    }
    groupedLocations[true]?.let { favorites ->
        if (favorites.isNotEmpty()) {
            result.add(LocationCategoryGroup(LocationCategory.FAVORITES, favorites))
        }
    }

    // For NEAR_ME category, limit to 10 items
    groupedLocations[false]?.let { nearMe ->
        if (nearMe.isNotEmpty()) {
            // Example: 15 non-favorites keep only the first 10 in input order, so
            // countAllLocations can be smaller than the input size.
            val limitedNearMe = nearMe.take(10)
            result.add(LocationCategoryGroup(LocationCategory.NEAR_ME, limitedNearMe))
        }
    }

    return result
}

fun List<LocationCategoryGroup>.countFavorites(): Int = this
    .find { it.category == LocationCategory.FAVORITES }
    ?.locations
    ?.size
    ?: 0

fun List<LocationCategoryGroup>.countAllLocations(): Int = this.sumOf { it.locations.size }
