package com.weldaza.fma.feature.location

/**
 * Categories for grouping locations.
 */
enum class LocationCategory {
    CURRENT_LOCATION,
    FAVORITES,
    /**
     * Adding an entry breaks the build wherever an exhaustive when over this enum lacks a branch
     * for it.
     */
    NEAR_ME,
}
