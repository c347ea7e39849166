package com.weldaza.fma.core.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.weldaza.yogasenses.R

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

import theme.AppColors

/**
 * A custom date picker dialog.
 *
 * @param modifier The modifier to be applied to the date picker dialog.
 * @param title The title to be displayed at the top of the date picker dialog.
 * @param date The initially selected date; today is used when null.
 * @param onDateSelected Callback that receives the selected date in the format "yyyy-MM-dd'T'HH:mm:ss"
 * @param onDismiss Callback that is called when the dialog is dismissed.
 */
@Composable
fun BmaDatePicker(
    modifier: Modifier = Modifier,
    title: String = stringResource(id = R.string.select_date),
    date: LocalDate? = null,
    onDateSelected: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Convert LocalDate to millis for DatePickerState
    val selectedDateMillis = date?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli()

    // The picker keeps its selection as UTC midnight millis, so the initial date is converted at
    // UTC as well. Because the state is remembered, a later change to date does not reset the
    // selection.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = selectedDateMillis
            ?: LocalDate.now().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
        selectableDates = UpcomingDates,
    )

    // Format the selected date as "yyyy-MM-dd'T'HH:mm:ss"
    val formattedDate = datePickerState.selectedDateMillis?.let {
        val instant = Instant.ofEpochMilli(it)
        // Formatting at UTC keeps the chosen day intact. In a zone behind UTC, the same instant
        // would fall on the previous evening.
        val zonedDateTime = instant.atZone(ZoneOffset.UTC)
        // The picker only stores whole days, so the time part is always "T00:00:00" when a date is
        // selected.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        // With no selection, formattedDate is an empty string, and confirming passes that empty
        // string on.
        formatter.format(zonedDateTime)
    } ?: ""

    // Confirming calls onDateSelected and then onDismiss, so onDismiss also runs after a
    // successful pick and must not be treated as a cancel.
    DatePickerDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            Button(
                onClick = {
                    onDateSelected(formattedDate)
                    onDismiss()
                },
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColors.surface(),
                    contentColor = if (MaterialTheme.colors.primary != Color.White) MaterialTheme.colors.primary else AppColors.primary(),
                ),
            ) {
                Text(
                    text = stringResource(id = android.R.string.ok),
                )
            }
        },
        dismissButton = {
            Button(
                onClick = { onDismiss() },
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppColors.surface(),
                    contentColor = AppColors.primary(),
                ),
            ) {
                Text(
                    text = stringResource(id = android.R.string.cancel),
                )
            }
        },
        modifier = modifier,
        colors = DatePickerDefaults.colors(
            containerColor = AppColors.surface(),
        ),
    ) {
        // The picker follows the dialog's surface colour. When the theme primary is white, the
        // app's own primary and onPrimary colours are used instead, so the selected day and
        // today's marker stay visible.
        androidx.compose.material3.DatePicker(
            state = datePickerState,
            title = {
                Text(
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                    text = title,
                    style = MaterialTheme.typography.h6.copy(
                        color = MaterialTheme.colors.onSurface,
                    ),
                )
            },
            showModeToggle = false, // Hide the mode toggle to prevent switching between modes
            colors = DatePickerDefaults.colors(
                containerColor = AppColors.surface(),
                // A white theme primary falls back to the app's own colors
                currentYearContentColor = if (MaterialTheme.colors.primary != Color.White) MaterialTheme.colors.primary else AppColors.primary(),
                selectedYearContainerColor = if (MaterialTheme.colors.primary != Color.White) MaterialTheme.colors.primary else AppColors.primary(),
                selectedYearContentColor = if (MaterialTheme.colors.primary != Color.White) MaterialTheme.colors.onPrimary else AppColors.onPrimary(),
                // Customize selected date colors
                selectedDayContainerColor = if (MaterialTheme.colors.primary != Color.White) MaterialTheme.colors.primary else AppColors.primary(),
                selectedDayContentColor = if (MaterialTheme.colors.primary != Color.White) MaterialTheme.colors.onPrimary else AppColors.onPrimary(),
                todayContentColor = if (MaterialTheme.colors.primary != Color.White) MaterialTheme.colors.primary else AppColors.primary(),
                todayDateBorderColor = if (MaterialTheme.colors.primary != Color.White) MaterialTheme.colors.primary else AppColors.primary(),
            ),
        )
    }
}
