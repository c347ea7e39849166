/*
 * States a class's bookability for the user. Disabled, Loading, Unavailable and Past carry no
 * data; every other state carries the remaining spaces, Waitlisted and Booked with their ids as
 * well.
 */
package com.weldaza.fma.core.domain

sealed class BookabilityState {

    object Disabled : BookabilityState()
    object Loading : BookabilityState()
    object Unavailable: BookabilityState()

    data class Bookable(val remainingSpaces: Int) : BookabilityState()

    data class BookablePaymentRequired(val remainingSpaces: Int) : BookabilityState()

    /**
     * Holds the waitlist entry's id and the user's position on that waitlist.
     */
    data class Waitlisted(
            val waitlistId: Long,
            val waitlistPosition: Int,
            val remainingSpaces: Int
    ) : BookabilityState()

    /**
     * The visit id is what visitIdOf returns; for every other state it gives null.
     */
    data class Booked(
            val visitId: Long,
            val checkedIn: Boolean,
            val remainingSpaces: Int
    ) : BookabilityState()

    data class PossibleCrossRegionalBookable(val remainingSpaces: Int) : BookabilityState()

    data class Full(val remainingSpaces: Int) : BookabilityState()

    data class NotBookable(val remainingSpaces: Int) : BookabilityState()

    data class BookedAtThisTime(val remainingSpaces: Int) : BookabilityState()

    object Past : BookabilityState()

    data class OverlappingWaitlist(val remainingSpaces: Int) : BookabilityState()

    data class OutsideWindow(val remainingSpaces: Int) : BookabilityState()

    data class PrereqUnmet(val remainingSpaces: Int) : BookabilityState()
}
