package com.weldaza.fma.feature.location.util

import androidx.fragment.app.Fragment
import app.analytics.trackCalendarView
import com.weldaza.fma.feature.book.AppointmentDetailsState
import com.weldaza.fma.feature.book.BookingSuccessAppointmentBottomSheet

/**
 * Logs the booking confirmation view and shows the appointment's success sheet. Its calendar
 * button calls [onConfirm]; closing the sheet dismisses it and calls [onDismiss].
 */
fun Fragment.showBookingSuccessBottomSheet(
    bottomSheetState: AppointmentDetailsState,
    elementId: String,
    region: String,
    hasCalendarPermission: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    trackCalendarView(elementId, region, hasCalendarPermission)
    showBottomSheet { dismiss ->
        BookingSuccessAppointmentBottomSheet(
            state = bottomSheetState,
            onAddToCalendar = onConfirm,
            onClose = {
                dismiss()
                onDismiss()
            }
        )
    }
}
