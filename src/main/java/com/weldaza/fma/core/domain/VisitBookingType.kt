package com.weldaza.fma.core.domain

/** How the user takes part in an upcoming class: GuestBooked when guests are booked into it. */
enum class VisitBookingType {
    GuestBooked
}
