package com.weldaza.fma.feature.navigation.domain.interactor

import app.location.LocationQuickPickerItemState
import breadcrumbs.RegionValue

/**
 * Region and favorite flag may be null; the gym is always present.
 */
data class SelectGymBreadcrumb(
    val gym: LocationQuickPickerItemState,
    val region: RegionValue?,
    val isFavorite: Boolean?,
)
