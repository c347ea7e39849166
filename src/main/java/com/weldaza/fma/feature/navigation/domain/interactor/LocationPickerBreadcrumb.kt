/*
 * Holds a location picker's status and region, with optional favorite flag and error.
 */
package com.weldaza.fma.feature.navigation.domain.interactor


internal data class LocationPickerBreadcrumb(
    val status: String,
    val region: String,
    val isFavorite: Boolean? = null,
    val errorMessage: String? = null,
)
