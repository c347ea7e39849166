package com.weldaza.fma.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.LocalDate
import java.time.ZonedDateTime

sealed class ScheduleTime : Parcelable {
    /**
     * For ScheduleRange, the calendar date in that value's own zone.
     */
    val date: LocalDate
        get() = when (this) {
            is ScheduleRange -> startDateTime.toLocalDate()
            is TbdSchedule -> startDate
        }

    /**
     * Lowercased enum name, e.g. "monday".
     */
    val dayOfWeekName: String
        get() = when (this) {
            is ScheduleRange -> startDateTime.dayOfWeek.name.lowercase()
            is TbdSchedule -> startDate.dayOfWeek.name.lowercase()
        }

    /**
     * Difference of day-of-year numbers against today's system date, year ignored: day 45 minus
     * day 40 gives 5; past dates give negatives.
     */
    val daysUntil: Int
        get() = when (this) {
            is ScheduleRange -> startDateTime.dayOfYear - LocalDate.now().dayOfYear
            is TbdSchedule -> startDate.dayOfYear - LocalDate.now().dayOfYear
        }

    @Parcelize
    data class ScheduleRange(val startDateTime: ZonedDateTime, val endDateTime: ZonedDateTime) :
        ScheduleTime()

    @Parcelize
    data class TbdSchedule(val startDate: LocalDate) : ScheduleTime()
}
