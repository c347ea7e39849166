package com.weldaza.fma.core.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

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
     * Number of calendar days from today's system date to [date], across year boundaries:
     * five days ahead gives 5; past dates give negatives.
     */
    val daysUntil: Int
        get() = when (this) {
            is ScheduleRange -> ChronoUnit.DAYS.between(LocalDate.now(), startDateTime.toLocalDate()).toInt()
            is TbdSchedule -> ChronoUnit.DAYS.between(LocalDate.now(), startDate).toInt()
        }

    @Parcelize
    data class ScheduleRange(val startDateTime: ZonedDateTime, val endDateTime: ZonedDateTime) :
        ScheduleTime()

    @Parcelize
    data class TbdSchedule(val startDate: LocalDate) : ScheduleTime()
}
