package com.weldaza.fma.feature.book

/**
 * The status a booking chip shows: open spots, the user's own booking, a waitlist position, or a
 * pending, failed or canceled booking.
 */
sealed class BookingStatus {
    data class SpotsAvailable(val available: Int, val total: Int) : BookingStatus()
    data class Waitlisted(val waitlistPosition: Int) : BookingStatus()
    object Booked : BookingStatus()
    object CheckedIn : BookingStatus()
    object Pending : BookingStatus()
    object ErrorStatus : BookingStatus()
    object Canceled : BookingStatus()

    companion object {
        /** A class with no spot left to take: shown as zero of zero spots. */
        val Unavailable: BookingStatus = SpotsAvailable(0, 0)
    }
}
