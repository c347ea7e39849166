/*
 * Lists the reservation outcomes a screen can show; only the waitlisted case carries data, which
 * is its waitlist id and position.
 */
package com.weldaza.fma.feature.home.presentation

sealed class ReservationState {
    object Idle : ReservationState()
    data class Waitlisted(val waitlistId: Long, val waitlistPosition: Int) : ReservationState()
    object Empty : ReservationState()
    object Cancelled : ReservationState()
    object Expired : ReservationState()
    object Failed : ReservationState()
}
