package com.galrelor.domain

/** Whether a booked visit can be cancelled, and at what cost. */
enum class VisitCancelStatus {
    CANCELLABLE,
    CANCELLABLE_LATE,
    CANCELLED,
    NON_CANCELLABLE,
}
