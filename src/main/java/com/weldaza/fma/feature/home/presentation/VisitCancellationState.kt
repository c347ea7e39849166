package com.weldaza.fma.feature.home.presentation

/**
 * Describes whether and how a visit can be cancelled.
 */
enum class VisitCancellationState {
    /**
     * You can cancel it early
     */
    EARLY_CANCELLABLE,

    /**
     * You can cancel it late
     */
    LATE_CANCELLABLE,

    /**
     * Can't be cancelled
     */
    NOT_CANCELLABLE,

    SINGLE_GUEST_CANCELLABLE,

    MULTIPLE_VISITS_CANCELLABLE
}
