/*
 * Shows the sheets used around booking a class: the booking success sheet, two notices (outside
 * the check-in radius, location permission), a picker of guest bookings to cancel, and the guest
 * booking options. Each sheet is opened through showBottomSheet, which hands it the sheet's
 * dismiss. Most buttons call dismiss first and then the caller's callback, so the sheet is closed
 * before the follow-up runs. The guest booking options sheet collects a StateFlow, so it redraws
 * as the state moves between Content (pick a user or a guest) and UserOptions (the picked user and
 * a book button).
 */
package com.weldaza.fma.feature.location.util

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.analytics.Analytics
import app.analytics.trackCalendarView
import app.appointment.view.PricingOptionClickEvent
import bookingoptions.BookingOptionsState
import bookingoptions.GuestBooking
import com.weldaza.fma.feature.book.AppointmentDetailsState
import com.weldaza.fma.feature.book.BookingSuccessShareableBottomSheet
import com.weldaza.fma.feature.book.BookingSuccessSheetState
import com.weldaza.fma.feature.book.classes.presentation.ClassBookingUserSelected
import com.weldaza.fma.feature.location.LocationPermissionBottomSheet
import com.weldaza.fma.feature.location.OutsideRadiusBottomSheet
import com.weldaza.yogasenses.R
import kotlinx.coroutines.flow.StateFlow

/** The class was booked: share it, add it to a calendar, or view the booking. */
fun Fragment.showBookingSuccessSheet(
    state: BookingSuccessSheetState,
    screen: Analytics.ScreenView,
    region: String,
    hasCalendarPermission: Boolean,
    onShare: () -> Unit,
    onAddToCalendar: () -> Unit,
    onDismiss: () -> Unit,
    onViewBooking: () -> Unit,
) {
    // The calendar view is logged before the sheet is built, once per call, whether or not the
    // user ever taps the calendar button.
    trackCalendarView(screen.screen, region, hasCalendarPermission)
    // The shareable sheet takes an AppointmentDetailsState, so one is built from the class state's
    // type and hideAddToCalendar flag. Its "book another" slot runs onViewBooking after closing
    // the sheet.
    showBottomSheet { dismiss ->
        BookingSuccessShareableBottomSheet(
            state = AppointmentDetailsState(state.type, state.hideAddToCalendar),
            onShare = onShare,
            onAddToCalendar = onAddToCalendar,
            onClose = {
                dismiss()
                onDismiss()
            },
            onBookAnother = {
                dismiss()
                onViewBooking()
            },
        )
    }
}

/**
 * The notice has only an OK button, and that button just closes the sheet.
 */
fun Fragment.showOutsideCheckInRadiusSheet() = showBottomSheet { dismiss -> OutsideRadiusBottomSheet(onOkClick = dismiss) }

/**
 * Go to settings runs the callback but leaves the sheet open; only the dismiss button closes it.
 */
fun Fragment.showLocationPermissionSheet(onGoToSettings: () -> Unit) = showBottomSheet { dismiss ->
    LocationPermissionBottomSheet(onGoToSettingsClick = onGoToSettings, onDismissClick = dismiss)
}

/** The bookings of the class its user may cancel: picking one hands it on with the sheet's dismiss. */
fun Fragment.showGuestCancellationSheet(bookings: List<GuestBooking>, onCancel: (GuestBooking, () -> Unit) -> Unit) =
    showBottomSheet { dismiss ->
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            // Each booking gets one button, labelled with its user's full name. An empty list
            // gives an empty column. The caller receives dismiss along with the booking, so it
            // decides whether the sheet closes, for example only after the cancellation succeeds.
            bookings.forEach { booking ->
                TextButton({ onCancel(booking, dismiss) }) { Text(booking.user.fullName) }
            }
        }
    }

/** Who to book for: the users to pick from (and a guest), or the picked user's options. */
@Composable
fun showGuestBookingOptionsSheet(
    state: BookingOptionsState,
    onUserSelected: (ClassBookingUserSelected) -> Unit,
    onPricingOptionClick: (PricingOptionClickEvent) -> Unit,
    onGuestClick: () -> Unit,
) = Column(Modifier.fillMaxWidth().padding(16.dp)) {
    // Only the Content state lists anything; for any other state this column stays empty.
    if (state is BookingOptionsState.Content) {
        // Users are listed in the order the state gives them; a tap passes the user's id.
        state.users.forEach { user ->
            TextButton({ onUserSelected(ClassBookingUserSelected(user.userId)) }) { Text(user.fullName) }
        }
        // The guest choice always comes after the listed users.
        TextButton(onGuestClick) { Text(stringResource(R.string.a_guest)) }
    }
}

/** The booking options sheet for booking a guest: pick who to book for, then book. */
fun Fragment.showGuestBookingOptionsBottomSheet(
    state: StateFlow<BookingOptionsState>,
    onRefresh: () -> Unit,
    onUserSelected: (ClassBookingUserSelected) -> Unit,
    onGuestClick: () -> Unit,
    onBookClick: () -> Unit,
    onPricingOptionClick: (PricingOptionClickEvent) -> Unit,
    onDismiss: () -> Unit,
) = showBottomSheet { dismiss ->
    val current by state.collectAsState()
    // The column is recomposed with each new value collected from the flow.
    Column(Modifier.fillMaxWidth()) {
        // Copying to a local val is what lets the is check below smart-cast it, because a
        // delegated property such as current cannot be smart-cast.
        val options = current
        // In UserOptions, the picked user's name is shown as a button that runs onRefresh. Book
        // closes the sheet and then runs onBookClick.
        if (options is BookingOptionsState.UserOptions) {
            TextButton(onRefresh) { Text(options.user.fullName) }
            Button({ dismiss(); onBookClick() }, Modifier.fillMaxWidth().padding(16.dp)) { Text(stringResource(R.string.book_class)) }
        }
        // This nested list renders only for Content, so with UserOptions the block above is the
        // only content drawn.
        showGuestBookingOptionsSheet(current, onUserSelected, onPricingOptionClick, onGuestClick)
        // The dismiss button is drawn in every state and runs onDismiss after closing the sheet.
        TextButton({ dismiss(); onDismiss() }) { Text(stringResource(R.string.dismiss)) }
    }
}
