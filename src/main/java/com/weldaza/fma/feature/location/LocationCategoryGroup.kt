package com.weldaza.fma.feature.location

import app.location.LocationQuickPickerItemState

/**
 * One group of the quick picker's list: the current location, the favourites or the locations near
 * the user, in the order they are shown.
 */
data class LocationCategoryGroup(
    val category: LocationCategory,
    val locations: List<LocationQuickPickerItemState>,
)
