package com.weldaza.fma.feature.location.util

import androidx.fragment.app.Fragment
import com.weldaza.fma.feature.book.AppointmentDetailsState
import com.weldaza.fma.feature.book.BookingSuccessBottomSheet
import com.weldaza.fma.feature.book.BookingSuccessShareableBottomSheet

/**
 * Shows a booking's confirmation sheet: the invite-a-friend sheet when the state offers it, else
 * the summary sheet of what was booked, whose button (shown while there is something to add to the
 * calendar) adds it to the calendar. Closing the sheet dismisses it and calls [onClose].
 */
@Suppress("UNUSED_PARAMETER")
fun Fragment.showBookingConfirmationSheet(
    state: AppointmentDetailsState,
    hasCalendarPermission: Boolean,
    onShare: () -> Unit,
    onAddToCalendar: () -> Unit,
    onClose: () -> Unit,
    onBookAnother: () -> Unit,
) {
    showBottomSheet { dismiss ->
        if (state.showInviteAFriend) {
            BookingSuccessShareableBottomSheet(
                state = state,
                onShare = onShare,
                onAddToCalendar = onAddToCalendar,
                onClose = { dismiss(); onClose() },
                onBookAnother = { dismiss(); onBookAnother() },
            )
        } else {
            BookingSuccessBottomSheet(state = state, onShare = onAddToCalendar, onClose = { dismiss(); onClose() })
        }
    }
}
