/*
 * Badge states for a booking; inflate maps each one to a BookingStatus shown in the chip.
 */
package com.weldaza.fma.feature.book

sealed class StatusBadgeState {
    /**
     * Both counts pass unchanged into BookingStatus.SpotsAvailable.
     */
    data class Bookable(val available: Int, val total: Int) : StatusBadgeState()
    object Unavailable : StatusBadgeState()
    object Full : StatusBadgeState()
    object Closed : StatusBadgeState()
    object Cancelled : StatusBadgeState()
    object Past : StatusBadgeState()
    data class Waitlisted(val waitlistPosition: Int) : StatusBadgeState()
}
