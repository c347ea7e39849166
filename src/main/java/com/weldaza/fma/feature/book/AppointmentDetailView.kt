/*
 * Draws one appointment from an AppointmentState: just a spinner while the state is null, then a
 * scrolling column whose rows depend on whether the state is BookedAppointment. Every value
 * arrives as a State or a flag, and every tap goes back out through a callback, so the composable
 * keeps no state of its own beyond scroll positions. DetailRow draws the label and value rows,
 * each followed by a divider.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.view.AddOnViewData
import app.compose.buttons.BrandButton
import app.date.DateFormats
import com.weldaza.fma.core.compose.ListItemDivider
import com.weldaza.fma.feature.book.presentation.AppointmentState
import com.weldaza.fma.model.SessionType
import com.weldaza.yogasenses.R
import theme.AppColors
import java.time.LocalDateTime

/**
 * The appointment detail screen: the header with the picked time, the staff row, the add-ons,
 * who it is booked for, the bookable times and notes (for an appointment not booked yet), the
* studio's phone and the book/cancel button. Only a spinner shows until the appointment data
 * has arrived; a progress bar tops the screen while the view model is loading.
 */
@Composable
fun AppointmentDetailView(
    appointmentViewState: State<AppointmentState?>,
    addonsState: State<List<AddOnViewData>>,
    userNameState: State<String?>,
    selectedDateTime: State<LocalDateTime>,
    selectedNotes: MutableState<String>,
    bookableTimesState: State<List<LocalDateTime>>,
    selectedDurationState: State<Int>,
    gymName: String,
    sessionTypeState: State<SessionType?>,
    isBooking: Boolean,
    isCancelling: Boolean,
    isPrimaryAppointmentEnabled: Boolean,
    isAddGuestEnabled: Boolean,
    isBookable: Boolean,
    onStaffBioClicked: () -> Unit,
    onUserSelectionClicked: () -> Unit,
    onNotesClicked: () -> Unit,
    onTimeChanged: (LocalDateTime) -> Unit,
    onPrimaryActionClicked: () -> Unit,
    onPhoneClicked: (String) -> Unit,
) {
    // Reading .value here makes the composable recompose whenever the appointment state changes.
    val state = appointmentViewState.value
    if (state == null) {
        CircularProgressIndicator(modifier = Modifier.padding(32.dp))
        // Returning early skips the whole column, so everything below can treat state as non-null.
        return
    }
    // Any state other than BookedAppointment counts as not booked. It gets the header without
    // status, the time strip and notes row, and the Book label on the button.
    val isBooked = state is AppointmentState.BookedAppointment
    val item = state.scheduleItem
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // The progress bar shows whenever isBookable is true.
        if (isBookable) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        // The title prefers sessionTypeState's name, then the schedule item's session type name,
        // and is empty when both are null.
        AppointmentHeaderView(
            title = sessionTypeState.value?.name ?: item.sessionType?.name.orEmpty(),
            time = selectedDateTime.value,
            durationMinutes = selectedDurationState.value,
            hideStatus = !isBooked,
            isBooked = isBooked,
        )
        ListItemDivider()
        // The staff row is shown only when the item has staff. Initials are the uppercased first
        // letters of up to two space-separated words, so "anna maria lee" gives "AM". A null or
        // blank name gives an empty string, because empty pieces from repeated spaces are filtered
        // out first. The detail falls back to gymName when the item has no location.
        item.staff?.let { staff ->
            BookingDetailStaffView(
                name = staff.name.orEmpty(),
                detail = item.location?.name ?: gymName,
                initials = staff.name.orEmpty().split(" ").filter { it.isNotEmpty() }
                    .take(2).joinToString("") { it.first().uppercase() },
                onClick = onStaffBioClicked
            )
            ListItemDivider()
        }
        // Add-ons only list their names here; they are not clickable.
        addonsState.value.forEach { addOn ->
            Text(text = "+ ${addOn.name}", modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
        }
        if (isAddGuestEnabled) {
            DetailRow(stringResource(R.string.who_are_you_booking_for), userNameState.value.orEmpty(), onUserSelectionClicked)
        }
        if (!isBooked) {
            // An empty times list hides the strip, but the notes row below still shows.
            val times = bookableTimesState.value
            if (times.isNotEmpty()) {
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()).padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    times.forEach { time ->
                        OutlinedButton(onClick = { onTimeChanged(time) }) {
                            Text(
                                text = time.format(DateFormats.localizedTimeFormat),
                                color = if (time == selectedDateTime.value) MaterialTheme.colors.primary else AppColors.textPrimary()
                            )
                        }
                    }
                }
            }
            // An empty note shows the placeholder text instead of a blank value.
            DetailRow(
                stringResource(R.string.appointment_notes),
                selectedNotes.value.ifEmpty { stringResource(R.string.enter_notes_placeholder) },
                onNotesClicked
            )
        }
        // The phone row appears only when the location has a non-empty phone number, and it passes
        // that number to onPhoneClicked.
        item.location?.phone?.takeIf { it.isNotEmpty() }?.let { phone ->
            DetailRow(gymName, phone) { onPhoneClicked(phone) }
        }
        // onPrimaryActionClicked serves both booking and cancelling, so the caller must tell them
        // apart by the booked state. Only isPrimaryAppointmentEnabled enables the button.
        BrandButton(
            onClick = onPrimaryActionClicked,
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            enabled = isPrimaryAppointmentEnabled
        ) {
            Text(text = stringResource(if (isBooked) R.string.cancel else R.string.action_book))
        }
    }
}

/**
 * Shared row with a caption-style label over body text; the whole padded area is clickable, and a
 * divider is drawn after it.
 */
@Composable
private fun DetailRow(label: String, value: String, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)) {
        Text(text = label, style = MaterialTheme.typography.caption.copy(color = AppColors.secondaryText()))
        Text(text = value, style = MaterialTheme.typography.body1)
    }
    ListItemDivider()
}
