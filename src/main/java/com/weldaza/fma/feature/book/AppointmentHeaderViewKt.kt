/*
 * Renders a centered appointment header as three stacked lines: the weekday and date, a large
 * title, and the time range followed by the duration in minutes. An optional status chip can
 * follow them. The end time is derived from the start time plus the duration. Only the range line
 * receives the timezone; the date line is formatted from the start time alone.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.date.DateFormatUtil
import app.date.DateFormats
import com.weldaza.yogasenses.R
import theme.AppColors

import java.time.LocalDateTime

/**
 * With the defaults, time is the moment of composition and duration 0. The range then starts and
 * ends at the same instant, and the status chip stays hidden.
 */
@Composable
fun AppointmentHeaderView(
    modifier: Modifier = Modifier,
    title: String = "",
    time: LocalDateTime = LocalDateTime.now(),
    durationMinutes: Int = 0,
    hideStatus: Boolean = true,
    isBooked: Boolean = false,
    timeZone: String = ""
) {
    // If the formatter returns null, the date line falls back to an empty string, so the Text
    // still renders and keeps the layout.
    val displayString = DateFormatUtil.formatLocalDateTimeDate(
        time, DateFormats.weekdayMonthDayFormat)
        ?: ""
    // For example, a 10:00 start with durationMinutes 45 gives an 10:45 end. A negative duration
    // would yield an end before the start.
    val endTime = time.plusMinutes(durationMinutes.toLong())
    Box(modifier = modifier.fillMaxWidth(), ) {
        Column(modifier = Modifier
            .align(Alignment.Center)
            .padding(start = 8.dp, top = 24.dp, end = 8.dp, bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                text = displayString,
                style = MaterialTheme.typography.body1.copy(
                    color = AppColors.textPrimary()
                )
            )
            Text(
                text = title,
                style = MaterialTheme.typography.h5.copy(
                    fontSize = 28.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = AppColors.headingColor(),
                ),
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(vertical = 12.dp)
            )
            // The range text and the localized duration string are joined with a single space. The
            // duration resource receives durationMinutes as its format argument.
            Text(
                text = DateFormatUtil.formatDateTimeRange(
                    startDateTime = time, endDateTime = endTime, zoneId = timeZone) +
                        " " + stringResource(id = R.string.visit_duration_min, durationMinutes),
                style = MaterialTheme.typography.body1.copy(
                    color = AppColors.textPrimary()
                )
            )

            // The chip is shown only when hideStatus is false. It reads Booked when isBooked is
            // true and Pending otherwise.
            if (!hideStatus) {
                BookingStatusChip(
                    modifier = Modifier.padding(top = 12.dp),
                    state = if (isBooked) BookingStatus.Booked else BookingStatus.Pending,
                )
            }
        }
    }
}
