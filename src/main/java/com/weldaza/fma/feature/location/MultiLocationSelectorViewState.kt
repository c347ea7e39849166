/*
 * Screen state holding grouped locations, the save-disabled flag and the max-reached flag.
 */
package com.weldaza.fma.feature.location

data class MultiLocationSelectorViewState(
    val categorizedList: List<LocationCategoryGroup> = emptyList(),
    val isSaveDisabled: Boolean = false,
    val isMaxReached: Boolean = false,
)
