/*
 * Renders a text summary of several booked classes: each ClassData yields one line joining its
 * name, date and time, with the date and time computed in the location's zone.
 */
package com.weldaza.fma.feature.book

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.date.DateFormatUtil
import app.date.DateFormats
import com.weldaza.fma.model.ClassData
import theme.AppColors
import java.time.ZoneId

/**
 * The booking summary of several classes booked at once: one line per class with its name and its
 * start, shown in the location's time zone.
 */
@Composable
fun ClassListView(
    classes: List<ClassData>,
    locationZoneId: ZoneId,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // Lines follow the list's order; nothing here sorts the classes by start.
        classes.forEach { classData ->
            val start = classData.startDateTime?.toInstant()?.atZone(locationZoneId)
            // start is null for a class without a start date, and formatZonedDateWith is handed
            // that null as it is.
            val date = DateFormatUtil.formatZonedDateWith(start, DateFormats.weekdayMonthDayYearFormat)
            // Without a start, time stays null, and listOfNotNull drops it from the line.
            val time = start?.toLocalTime()?.let { DateFormatUtil.formatTime(it) }
            // Missing parts leave no stray separator: a class with no name shows only its date and
            // time joined by " · ".
            Text(
                text = listOfNotNull(classData.classDescription?.name, date, time).joinToString(" · "),
                modifier = Modifier.padding(vertical = 4.dp),
                style = MaterialTheme.typography.body2.copy(color = AppColors.textPrimary()),
            )
        }
    }
}
