package com.weldaza.fma.core.domain

/**
 * Sealed, so every exhaustive when over it must gain a branch when a state is added. Disabled,
 * Loading, Unavailable and Past carry no space count; every other state carries remainingSpaces.
 */
sealed class BookingState2 {

    object Disabled : BookingState2()
    object Loading : BookingState2()
    object Unavailable: BookingState2()

    data class Bookable(val remainingSpaces: Int) : BookingState2()

    data class BookablePaymentRequired(val remainingSpaces: Int) : BookingState2()

    data class Waitlisted(
            val waitlistId: Long,
            val waitlistPosition: Int,
            val remainingSpaces: Int
    ) : BookingState2()

    data class Booked(
            val visitId: Long,
            val checkedIn: Boolean,
            val remainingSpaces: Int
    ) : BookingState2()

    data class PossibleCrossRegionalBookable(val remainingSpaces: Int) : BookingState2()

    data class Full(val remainingSpaces: Int) : BookingState2()

    data class NotBookable(val remainingSpaces: Int) : BookingState2()

    data class BookedAtThisTime(val remainingSpaces: Int) : BookingState2()

    object Past : BookingState2()

    data class OverlappingWaitlist(val remainingSpaces: Int) : BookingState2()

    data class OutsideWindow(val remainingSpaces: Int) : BookingState2()

    data class PrereqUnmet(val remainingSpaces: Int) : BookingState2()
}
