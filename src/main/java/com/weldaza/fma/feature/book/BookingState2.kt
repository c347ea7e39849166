package com.weldaza.fma.feature.book

/**
 * Only Bookable and Waitlisted carry data. A `when` over this sealed class can be exhaustive.
 */
sealed class BookingState2 {
    data class Bookable(val available: Int, val total: Int) : BookingState2()
    object Unavailable : BookingState2()
    object Full : BookingState2()
    object Closed : BookingState2()
    object Cancelled : BookingState2()
    object Past : BookingState2()
    data class Waitlisted(val waitlistPosition: Int) : BookingState2()
}
