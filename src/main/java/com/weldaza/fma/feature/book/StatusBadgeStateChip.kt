package com.weldaza.fma.feature.book

import androidx.compose.ui.platform.ComposeView

/**
 * Shows [state] in [view] as the booking status chip. [StatusBadgeState] is the status badge under
 * its other names, as ClassHeaderViewModel fills it: Closed is a checked-in booking, Unavailable a
 * booking, Full an unavailable class (error), Bookable the spots left; Past, which nothing there
 * sets, is the one status left (pending).
 */
fun inflate(view: ComposeView, state: StatusBadgeState) = view.inflate(
    when (state) {
        is StatusBadgeState.Bookable -> BookingStatus.SpotsAvailable(state.available, state.total)
        is StatusBadgeState.Waitlisted -> BookingStatus.Waitlisted(state.waitlistPosition)
        StatusBadgeState.Closed -> BookingStatus.CheckedIn
        StatusBadgeState.Unavailable -> BookingStatus.Booked
        StatusBadgeState.Full -> BookingStatus.ErrorStatus
        StatusBadgeState.Cancelled -> BookingStatus.Canceled
        StatusBadgeState.Past -> BookingStatus.Pending
    }
)
