/*
 * Shows a booking-result alert dialog inside a ComposeView, picking its title, icon, details and
 * buttons from the BookingState held in a BookingDialogState. ComposeView.inflate sets the
 * content, which passes through AppBarHost down to BookingSuccessDialog along with the two
 * callbacks. The dialog is drawn only while state.visible is true. Each of the three ways to close
 * it (confirm button, Done button, dismiss request) passes the current dialogType to onDismiss
 * when it is non-null and then calls state.hide(). The confirm path calls onAddToCalendarClick
 * before doing the same.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.weldaza.yogasenses.R
import theme.AppBarHost
import theme.AppColors

/**
 * Draws the do-not-disturb drawable at the given size, tinted with the error color; the null
 * content description marks it as decorative for accessibility services.
 */
@Composable
fun CircleFailedIcon(
    size: Dp
) {
    Icon(
        painter = painterResource(id = R.drawable.ic_do_not_disturb),
        contentDescription = null,
        modifier = Modifier.size(size),
        tint = AppColors.error()
    )
}

@Composable
fun CircleSuccessIcon(
    modifier: Modifier = Modifier,
    size: Dp
) {
    // The outer Box takes its size from the full-size Icon, since that is its largest child.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first, so it sits under the check glyph: a centered disc 8dp smaller than the
        // icon, e.g. size 48.dp gives a 40.dp onSecondary fill behind the secondary-tinted
        // outline.
        Box(
            modifier = Modifier
                .size(size - 8.dp)
                .clip(CircleShape)
                .align(Alignment.Center)
                .background(MaterialTheme.colors.onSecondary)
        )

        Icon(
            painter = painterResource(id = R.drawable.ic_circle_check),
            contentDescription = null,
            modifier = Modifier.size(size),
            tint = MaterialTheme.colors.secondary
        )
    }
}

/**
 * Shows the booking dialog for the given [state] in this [ComposeView].
 */
fun ComposeView.inflate(
    state: BookingDialogState,
    onAddToCalendarClick: () -> Unit,
    onDismiss: (BookingState) -> Unit
) {
    // setContent replaces whatever this view showed before, so calling inflate again swaps in the
    // new state and callbacks.
    setContent {
        inflateDialog(state, onAddToCalendarClick, onDismiss)
    }
}

@Composable
private fun inflateDialog(
    state: BookingDialogState,
    onAddToCalendarClick: () -> Unit,
    onDismiss: (BookingState) -> Unit
) {
    AppBarHost {
        inflatedDialogContent(
            state = state,
            onAddToCalendarClick = onAddToCalendarClick,
            onDismiss = onDismiss
        )
    }
}

@Composable
private fun inflatedDialogContent(
    state: BookingDialogState,
    onAddToCalendarClick: () -> Unit,
    onDismiss: (BookingState) -> Unit
) {
    BookingSuccessDialog(
        state = state,
        onAddToCalendarClick = onAddToCalendarClick,
        onDismiss = onDismiss
    )
}

@Composable
fun BookingSuccessDialog(
    state: BookingDialogState,
    onAddToCalendarClick: () -> Unit = {},
    onDismiss: (BookingState) -> Unit = {}
) {
    val dialogState = state.dialogType
    // A null or unrecognized dialogType leaves the title as an empty string.
    val dialogTitle: String = when (dialogState) {
        is BookingState.AppointmentState -> stringResource(R.string.appointment_booked_exclamation)
        is BookingState.ClassState -> stringResource(R.string.class_booked_exclamation)
        is BookingState.ClassListState -> stringResource(R.string.booking_summary)
        else -> ""
    }

    //Confirm button to be displayed in open state
    val showConfirmButton: @Composable () -> Unit = {
        confirmButton(onAddToCalendarClick, state, onDismiss)
    }

    //Dismiss button to be displayed in open state
    val showDismissButton: @Composable () -> Unit = {
        dismissButton(state, onDismiss)
    }

    // By default the Add to calendar button fills the confirm slot and Done fills the dismiss
    // slot; hideAddToCalendar collapses this to a single Done button.
    var confirmButtonContent = showConfirmButton
    var dismissButtonContent: (@Composable () -> Unit)? = showDismissButton
    // While visible is false nothing is emitted, so the dialog is shown and hidden through this
    // flag rather than by removing the ComposeView.
    if (state.visible.value) {
        // if the add to calendar button is hidden, the dismiss button takes the confirm slot
        if (state.hideAddToCalendar) {
            confirmButtonContent = showDismissButton
        }
        // if the add to calendar button is hidden, the dismiss slot stays empty
        if (state.hideAddToCalendar) {
            dismissButtonContent = null
        }

        // Keyed on state and onDismiss so the same lambda instance is kept across recompositions
        // until either argument changes.
        val onAlertDismiss: () -> Unit = remember(state, onDismiss) {
            {
                onAlertDismiss(state, onDismiss)
            }
        }
        AlertDialog(
            onDismissRequest = onAlertDismiss,
            confirmButton = confirmButtonContent,
            modifier = Modifier.fillMaxWidth(),
            dismissButton = dismissButtonContent,
            icon = {
                dialogBody(state)
            },
            title = {
                titleText(dialogTitle)
            },
            text = {
                dialogDetails(state)
            },
            containerColor = MaterialTheme.colors.surface
        )
    }
}


@Composable
private fun confirmButton(
    onAddToCalendarClick: () -> Unit,
    state: BookingDialogState,
    onDismiss: (BookingState) -> Unit
) {
    // Kept stable across recompositions in the same way as the dismiss-request lambda; a new
    // instance is built only when one of the three keys changes.
    val onConfirm = remember(onAddToCalendarClick, state, onDismiss) {
        {
            onConfirmClick(onAddToCalendarClick, state, onDismiss)
        }
    }
    TextButton(
        onClick = onConfirm
    ) {
        Text(text = stringResource(R.string.add_to_calendar))
    }
}

@Composable
private fun dismissButton(
    state: BookingDialogState,
    onDismiss: (BookingState) -> Unit
) {
    // Inside the remember block the new local is not yet in scope, so onDismissClick receives the
    // onDismiss parameter, not this lambda.
    val onDismiss = remember(state, onDismiss) {
        {
            onDismissClick(state, onDismiss)
        }
    }
    TextButton(
        onClick = onDismiss
    ) {
        Text(text = stringResource(R.string.done))
    }
}

/**
 * onDismiss always runs before hide(), so the caller still gets the BookingState while the dialog
 * is on screen.
 */
private fun onDismissClick(
    state: BookingDialogState,
    onDismiss: (BookingState) -> Unit
) {
    // onDismiss is skipped when dialogType is null, since there is no BookingState to pass.
    // state.hide() still runs either way.
    state.dialogType?.let {
        onDismiss(it)
    }
    state.hide()
}

/**
 * Handles back presses and taps outside the dialog with the same sequence as the Done button, so
 * every way of closing reports identically.
 */
private fun onAlertDismiss(
    state: BookingDialogState,
    onDismiss: (BookingState) -> Unit
) {
    state.dialogType?.let {
        onDismiss(it)
    }
    state.hide()
}

/**
 * Tapping Add to calendar also closes the dialog: the calendar callback runs first, then the usual
 * dismiss-and-hide sequence.
 */
private fun onConfirmClick(
    onAddToCalendarClick: () -> Unit,
    state: BookingDialogState,
    onDismiss: (BookingState) -> Unit
) {
    onAddToCalendarClick()
    state.dialogType?.let {
        onDismiss(it)
    }
    state.hide()
}

@Composable
private fun dialogBody(state: BookingDialogState) {
    // Only the class-list summary omits the icon; every other case, including a null dialogType,
    // shows a 48.dp success icon.
    when (state.dialogType) {
        is BookingState.ClassListState -> {
            // Icon is not shown on list view
        }
        else -> {
            CircleSuccessIcon(size = 48.dp)
        }
    }
}

@Composable
private fun titleText(text: String) {
    // The h6 style is copied with the title color, so only the color differs from the theme's h6.
    Text(
        text = text,
        style = MaterialTheme.typography.h6.copy(
            color = AppColors.title()
        )
    )
}

@Composable
private fun dialogDetails(state: BookingDialogState) {
    val dialogState = state.dialogType
    // Each branch re-reads state.dialogType with a safe cast after the is-check on the local copy.
    // If dialogType is null or of another type, no details are shown. firstName is passed as
    // userName for appointments but as instructorName for classes.
    when (dialogState) {
        is BookingState.AppointmentState -> {
            (state.dialogType as? BookingState.AppointmentState)?.let { appointmentState ->
                AppointmentBookingDetailsView(
                    appointment = appointmentState.appointment,
                    userName = appointmentState.firstName,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
        is BookingState.ClassState -> {
            (state.dialogType as? BookingState.ClassState)?.let { classState ->
                ClassBookingDetailsView(
                    modifier = Modifier.fillMaxWidth(),
                    classObject = classState.classObj,
                    instructorName = classState.firstName
                )
            }
        }
        is BookingState.ClassListState -> {
            (state.dialogType as? BookingState.ClassListState)?.let { classState ->
                ClassListView(
                    classes = classState.classes,
                    locationZoneId = classState.locationZoneId
                )
            }
        }
        else -> {}
    }
}
