package com.weldaza.fma.core.compose

import androidx.compose.material3.SelectableDates
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * Object that can be used in conjunction with date picker UI components to only allow selection of upcoming dates.
 * Dates in the past will be disabled.
 */
internal object UpcomingDates : SelectableDates {
    override fun isSelectableDate(utcTimeMillis: Long): Boolean {
        // Compared with UTC midnight of the local date, because the picker passes UTC millis, so
        // today stays selectable.
        return utcTimeMillis >= LocalDate.now().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    }

    override fun isSelectableYear(year: Int): Boolean {
        val current = LocalDate.now().year
        // Only this year and next.
        val range = current..current+1
        return year in range
    }
}
