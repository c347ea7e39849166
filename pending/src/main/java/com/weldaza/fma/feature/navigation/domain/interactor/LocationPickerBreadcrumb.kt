package com.weldaza.fma.feature.navigation.domain.interactor

import breadcrumb.BreadcrumbRegion
import breadcrumb.BreadcrumbStatus

/**
 * isFavorite and errorMessage default to null when they don't apply.
 */
private data class LocationPickerBreadcrumb(
    val status: BreadcrumbStatus,
    val region: BreadcrumbRegion,
    val isFavorite: Boolean? = null,
    val errorMessage: String? = null,
)
