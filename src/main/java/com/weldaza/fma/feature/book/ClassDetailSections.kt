package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import bookingoptions.Attendee
import com.weldaza.fma.feature.book.BookingState
import com.weldaza.yogasenses.R

/** One attendee row of the class's guest bookings: the member first, then each guest. */
data class GuestBookingItem(
    val firstName: String,
    val lastName: String?,
    val attendee: Attendee,
    val imageUrl: String? = null,
    val spotLabel: String? = null,
    val onSpotClick: (() -> Unit)? = null,
)

/** The booking success sheet of a class; the calendar button hides once the class is in a calendar. */
class BookingSuccessSheetState(val type: BookingState, hideAddToCalendar: Boolean, val className: String) {
    var hideAddToCalendar by mutableStateOf(hideAddToCalendar)
        private set

    fun markAddedToCalendar() {
        hideAddToCalendar = true
    }
}

/** Asks to confirm a cancellation: [model] is its message. */
@Composable
fun CancellationConfirmation(model: String) = Text(model, Modifier.padding(16.dp))

/** What a cancellation came to: [message]. */
@Composable
fun CancellationResult(message: String) = Text(message, Modifier.padding(16.dp))

@Composable
fun CancellationInProgress() = CircularProgressIndicator(Modifier.padding(16.dp))

/** Share, add to calendar and the cancel (or leave waitlist, or late cancel) action of a booked class. */
@Composable
fun ClassActionsSection(
    isCancelBooking: Boolean,
    onShareClick: () -> Unit,
    onAddToCalendarClick: () -> Unit,
    isCancelWaitlist: Boolean,
    isPaidServiceCancel: Boolean,
    onCancelClick: () -> Unit,
) = Row(Modifier.fillMaxWidth()) {
    TextButton(onShareClick) { Text(stringResource(R.string.share)) }
    TextButton(onAddToCalendarClick) { Text(stringResource(R.string.add_to_calendar)) }
    val cancelRes = when {
        isCancelWaitlist -> R.string.leave_waitlist_button_text
        isPaidServiceCancel -> R.string.late_cancel_booking_button_text
        else -> R.string.cancel_booking_button_text
    }
    if (isCancelBooking || isCancelWaitlist || isPaidServiceCancel) {
        TextButton(onCancelClick) { Text(stringResource(cancelRes)) }
    }
}

/** Tells the client how far the studio is when they are outside its check-in radius. */
@Composable
fun LocationOutOfRadius(isOutsideRadius: Boolean, distanceText: String) {
    if (isOutsideRadius) {
        Text(stringResource(R.string.too_far) + " " + distanceText, Modifier.padding(16.dp))
    }
}

/** The location step of check-in; the class's studio is shown by the header, so nothing to pick here. */
@Composable
fun LocationPicker() = Unit

/** The attendees booked into the class; a spot label that can be changed is tappable. */
@Composable
fun GuestBookingsList(items: List<GuestBookingItem>) = Column(Modifier.fillMaxWidth()) {
    items.forEach { item ->
        val name = listOfNotNull(item.firstName, item.lastName).joinToString(" ")
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text(name, Modifier.weight(1f))
            item.spotLabel?.let { label ->
                val click = item.onSpotClick
                Text(label, if (click != null) Modifier.clickable(onClick = click) else Modifier)
            }
        }
    }
}

/** The drop-in entry of the class; drop-in needs no booking, so there is nothing to show. */
@Composable
fun DropInBooking() = Unit
