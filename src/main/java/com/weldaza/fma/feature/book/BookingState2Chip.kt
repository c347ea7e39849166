package com.weldaza.fma.feature.book

import androidx.compose.ui.platform.ComposeView

/**
 * Shows [state] in [view] as the booking status chip. [BookingState2] is the status badge under
 * its other names, as ClassHeaderViewModel fills it: Closed is a checked-in booking, Unavailable a
 * booking, Full an unavailable class (error), Bookable the spots left; Past, which nothing there
 * sets, is the one status left (pending).
 */
fun inflate(view: ComposeView, state: BookingState2) = view.inflate(
    when (state) {
        is BookingState2.Bookable -> BookingStatus.SpotsAvailable(state.available, state.total)
        is BookingState2.Waitlisted -> BookingStatus.Waitlisted(state.waitlistPosition)
        BookingState2.Closed -> BookingStatus.CheckedIn
        BookingState2.Unavailable -> BookingStatus.Booked
        BookingState2.Full -> BookingStatus.ErrorStatus
        BookingState2.Cancelled -> BookingStatus.Canceled
        BookingState2.Past -> BookingStatus.Pending
    }
)
