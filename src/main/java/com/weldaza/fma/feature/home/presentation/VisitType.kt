package com.weldaza.fma.feature.home.presentation

/**
 * VisitType some additional information about the visit
 */
enum class VisitType {
    /**
     * Visit for a class
     */
    CLASS,

    /**
     * Visit for an appointment
     */
    APPOINTMENT,

    /**
     * Merely an enrollment type
     */
    ENROLLMENT
}
