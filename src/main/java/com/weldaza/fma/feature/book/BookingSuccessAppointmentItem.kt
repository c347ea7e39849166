/*
 * Renders one booked or requested appointment as a bordered, full-width card with three stacked
 * rows: the title with an optional add-on count, then the date, time and optional duration, then
 * who the visit is for with an optional staff name. Every value arrives as a parameter and nothing
 * is stored or fetched. Null or switched-off inputs drop their pieces from a row instead of
 * showing placeholders.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.date.DateFormatUtil
import app.date.DateFormats

import com.weldaza.yogasenses.R

import java.time.LocalDateTime

import theme.AppColors

/**
 * Shows an appointment item in the booking success screen.
 *
 * @param modifier The modifier to apply to the layout.
 * @param isRequested Whether the appointment is requested. If false, it can be considered as booked.
 */
@Composable
fun BookingSuccessAppointmentItem(
    title: String,
    addOnCount: Int,
    duration: Int?,
    time: LocalDateTime?,
    showDuration: Boolean,
    showStaff: Boolean,
    userName: String,
    staffName: String?,
    modifier: Modifier = Modifier,
    isRequested: Boolean = false,
) {
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = AppColors.cardBackground(),
        ),
        border = BorderStroke(1.dp, AppColors.cardBorder()),
    ) {
        // The 16dp inner padding frames all three rows. The first two rows add 8dp of bottom
        // padding to separate them, and the last row has none, so the card's own padding closes
        // it.
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.h6.copy(
                        fontSize = 17.sp,
                        fontWeight = FontWeight.SemiBold
                    ),
                )
                // The add-on caption appears only for a positive count, so zero or a negative
                // count shows nothing. The count is passed twice: once to choose the plural form
                // and once as the format argument. For example, 2 picks the resource's plural form
                // for two and fills in 2.
                if (addOnCount > 0) {
                    Text(
                        text = pluralStringResource(
                            R.plurals.number_of_add_ons,
                            addOnCount,
                            addOnCount
                        ),
                        modifier = Modifier.padding(start = 4.dp),
                        style = MaterialTheme.typography.caption.copy(
                            color = AppColors.secondaryText()
                        ),
                    )
                }
            }

            // When time is null, the date falls back to an empty string so its Text always has a
            // value. reservedTime stays null in that case, and its Text is skipped below.
            val reservedDate = time?.let {
                DateFormatUtil.formatLocalDateTimeDate(it, DateFormats.weekdayMonthDayYearFormat)
            } ?: ""
            // Only the time-of-day part of the LocalDateTime is formatted here. The date part is
            // handled by the line above with the weekday-month-day-year format.
            val reservedTime = time?.let { DateFormatUtil.formatTime(it.toLocalTime()) }
            Row(
                modifier = Modifier.padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = reservedDate,
                    style = MaterialTheme.typography.body1
                )
                Text(
                    text = stringResource(R.string.dot_divider),
                    modifier = Modifier.padding(start = 4.dp),
                    style = MaterialTheme.typography.body1.copy(
                        color = AppColors.secondaryText()
                    ),
                )
                reservedTime?.let {
                    Text(
                        text = it,
                        modifier = Modifier.padding(start = 4.dp),
                        style = MaterialTheme.typography.body1,
                    )
                }
                // Duration needs both the showDuration flag and a non-null value. The parentheses
                // are joined in code around the plural text, so a duration of 45 becomes "(" plus
                // the resource's text for 45 plus ")".
                if (showDuration && duration != null) {
                    Text(
                        text = "(" + pluralStringResource(
                            R.plurals.duration_abbrev,
                            duration,
                            duration
                        ) + ")",
                        modifier = Modifier.padding(start = 4.dp),
                        style = MaterialTheme.typography.body1
                    )
                }
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // isRequested only decides which string resource wraps userName. The default of
                // false gives the booked wording, matching the parameter docs.
                Text(
                    text = if (isRequested) stringResource(
                        R.string.requested_for_user,
                        userName
                    ) else stringResource(R.string.booked_for_user, userName),
                    style = MaterialTheme.typography.body2,
                )
                // The divider and the staff text are emitted together under one condition,
                // showStaff with a non-null staffName. A hidden or missing staff name therefore
                // never leaves a lone divider after the user line.
                if (showStaff && staffName != null) {
                    Text(
                        text = stringResource(R.string.dot_divider),
                        modifier = Modifier.padding(start = 4.dp),
                        style = MaterialTheme.typography.body2.copy(
                            color = AppColors.secondaryText()
                        ),
                    )
                    Text(
                        text = stringResource(R.string.visit_with_staff, staffName),
                        modifier = Modifier.padding(start = 4.dp),
                        style = MaterialTheme.typography.body2,
                    )
                }
            }
        }
    }
}
