package com.weldaza.fma.feature.profile.domain

/**
 * Defines the scope to use when retrieving visits
 */
enum class VisitEntityDirection {
    /**
     * ALL spans both previous and upcoming visits.
     */
    ALL, PREVIOUS, UPCOMING
}
