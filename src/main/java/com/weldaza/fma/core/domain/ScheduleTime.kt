package com.weldaza.fma.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.LocalDate
import java.time.ZonedDateTime

sealed class ScheduleTime : Parcelable {
    /**
     * For StartDateTime, the calendar date in that value's own zone.
     */
    val date: LocalDate
        get() = when (this) {
            is StartDateTime -> startDateTime.toLocalDate()
            is TBD -> startDate
        }

    /**
     * Lowercased enum name, e.g. "monday".
     */
    val dayOfWeekName: String
        get() = when (this) {
            is StartDateTime -> startDateTime.dayOfWeek.name.lowercase()
            is TBD -> startDate.dayOfWeek.name.lowercase()
        }

    /**
     * Difference of day-of-year numbers against today's system date, year ignored: day 45 minus
     * day 40 gives 5; past dates give negatives.
     */
    val daysUntil: Int
        get() = when (this) {
            is StartDateTime -> startDateTime.dayOfYear - LocalDate.now().dayOfYear
            is TBD -> startDate.dayOfYear - LocalDate.now().dayOfYear
        }

    @Parcelize
    data class StartDateTime(val startDateTime: ZonedDateTime, val endDateTime: ZonedDateTime) :
        ScheduleTime()

    @Parcelize
    data class TBD(val startDate: LocalDate) : ScheduleTime()
}
