/*
 * Holds a chosen gym quick-picker item with its optional region and favorite flag.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.location.LocationQuickPickerItemState

data class SelectGymBreadcrumb(
    val gym: LocationQuickPickerItemState,
    val region: String?,
    val isFavorite: Boolean?,
)
