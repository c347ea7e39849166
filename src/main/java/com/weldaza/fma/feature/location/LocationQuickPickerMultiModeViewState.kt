/*
 * Holds the immutable UI state for a multi-mode location quick picker. The defaults describe an
 * idle, empty picker with nothing waiting to load.
 */
package com.weldaza.fma.feature.location

import app.location.LocationQuickPickerItemState

data class LocationQuickPickerMultiModeViewState(
    val loading: Boolean = false,
    val categorizedList: List<LocationCategoryGroup> = emptyList(),
    val currentLocationId: Long = 0,
    val locationToLoad: LocationQuickPickerItemState? = null,
)
