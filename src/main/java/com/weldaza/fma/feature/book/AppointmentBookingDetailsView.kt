/*
 * Shows a booking confirmation text in a box aligned to its top start, using the theme's body2
 * style and text colour. The message comes from one of three string resources: a user-specific
 * message when there is both an appointment and a user name, a session-type message when there is
 * only an appointment, and a basic message when the appointment is null.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Box
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.weldaza.fma.model.Appointment
import com.weldaza.yogasenses.R
import theme.AppColors

@Composable
fun AppointmentBookingDetailsView(
    modifier: Modifier = Modifier,
    appointment: Appointment?,
    userName: String? = null,
) {
    val message = if (appointment != null) {
        val sessionType = appointment.sessionType?.name ?: ""
        // userName is read only when an appointment exists; with a null appointment it is ignored.
        if (userName != null) {
            stringResource(R.string.appointment_for_user_book_success, userName, sessionType)
        } else {
            stringResource(R.string.appointment_book_success, sessionType)
        }
    } else {
        stringResource(R.string.appointment_book_success_basic)
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = message,
            style = MaterialTheme.typography.body2.copy(color = AppColors.textColor())
        )
    }
}
