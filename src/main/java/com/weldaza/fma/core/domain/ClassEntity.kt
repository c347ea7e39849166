/*
 * Holds one scheduled class with its program, type, location, staff and booking state, and derives
 * time-based flags from its schedule. Each flag reads the current clock on every access, so its
 * value can change between reads and is never stored. A ScheduleRange is compared as full zoned
 * timestamps, while a TbdSchedule is compared only by calendar date.
 */
package com.weldaza.fma.core.domain

import java.time.LocalDate
import java.time.ZonedDateTime

data class ClassEntity(
    val id: Long,
    val programId: Long,
    val classTypeId: Long,
    val classDescriptionId: Long,
    val name: String,
    val description: String,
    val capacity: Int,
    val location: ClassLocation2,
    val distanceInLocaleUnits: String? = null,
    val dateTime: ScheduleTime,
    val resource: RoomState,
    val instructor: StaffRole,
    val bookabilityState: BookabilityState,
    val originalBookabilityStatusId: Int,
    val prerequisiteNotes: String,
    val contentFormat: Livestream,
    val assistants: List<StaffRole> = emptyList()
) {
    /**
     * For a range, true only once now is after the end time; for a TBD schedule, true when the
     * start date is today or earlier.
     */
    val isPast: Boolean
        get() = when (dateTime) {
            is ScheduleTime.ScheduleRange -> ZonedDateTime.now().isAfter(dateTime.endDateTime)
            is ScheduleTime.TbdSchedule -> dateTime.startDate.run { this == LocalDate.now() || LocalDate.now().isAfter(this) }
        }

    /**
     * Unlike isPast, a range counts once its start has passed: for a 10:00–11:00 class at 10:30,
     * this is true while isPast is still false.
     */
    val isFinished: Boolean
        get() = when (dateTime) {
            is ScheduleTime.ScheduleRange -> ZonedDateTime.now().isAfter(dateTime.startDateTime)
            is ScheduleTime.TbdSchedule -> dateTime.startDate.run { this == LocalDate.now() || LocalDate.now().isAfter(this) }
        }
    
    // Bookable until one hour before the start; TBD dates are always before the cutoff
    val isBeforeCutoff: Boolean
        get() = when (dateTime) {
            is ScheduleTime.ScheduleRange -> ZonedDateTime.now().isBefore(dateTime.startDateTime.minusMinutes(60))
            is ScheduleTime.TbdSchedule -> true
        }
}
