/*
 * Converts a remote CourseSchedule into the ClassSchedule model, along with the checks and string
 * normalizers that conversion needs. toClassSchedule reads weekday names through parseDayOfWeek,
 * the booking flag through isBookable, and date and time strings through normalizeDateTime and
 * normalizeTime, then passes everything by position to ClassSchedule.Builder. isInRange parses
 * dates through parseLocalDate, which normalizes each string before parsing it.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.model.ClassDescription
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.Program
import com.weldaza.fma.model.Staff
import com.lorrenor.dalrono.data.CourseSchedule
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * A null isActive counts as active, but booking needs isBookableOnline to be exactly true.
 */
fun CourseSchedule.isBookable(): Boolean {
    return isActive != false && isBookableOnline == true
}

/**
 * Checks whether the schedule's dates overlap the window, including both ends; the default window
 * runs from today to one year later.
 */
fun CourseSchedule.isInRange(from: LocalDate = LocalDate.now(), through: LocalDate = from.plusYears(1)): Boolean {
    // A missing or unparseable start keeps the schedule. A missing end makes it a single day:
    // start 2024-05-01 with from 2024-05-02 gives false.
    val start = startDate.parseLocalDate() ?: return true
    val end = endDate.parseLocalDate() ?: start
    return !end.isBefore(from) && !start.isAfter(through)
}

fun CourseSchedule.toClassSchedule(locationName: String): ClassSchedule {
    // Unrecognised day names are dropped, so their weekday flags below stay false.
    val days = daysOfTheWeek.mapNotNull(String::parseDayOfWeek).toSet()
    val className = name.orEmpty()
    val classDescription = description.orEmpty()
    val prerequisiteNote = prerequisiteNote.orEmpty()
    val serviceGroup = serviceGroup?.label.orEmpty()

    val program = ClassDescription().apply {
        this.name = className
        this.description = classDescription
        prereq = prerequisiteNote
        if (serviceGroup.isNotEmpty()) {
            this.program = Program().apply { name = serviceGroup }
        }
    }

    val staff = Staff().apply {
        name = staffSpecification?.displayLabel.orEmpty()
        bio = staffSpecification?.bio
        imageUrl = staffSpecification?.avatar
        // Without a gender, male keeps whatever value Staff starts with.
        staffSpecification?.gender?.let { male = it.equals("Male", ignoreCase = true) }
    }

    val location = Location().apply { name = locationName }
    val staffId = staffSpecification?.id

    // The arguments are positional, so their order must match the Builder constructor; the inline
    // comments name each slot.
    return ClassSchedule.Builder(
        /* visitId = */ null,
        /* classId = */ null,
        /* classType = */ null,
        /* endTime = */ null,
        /* lastUpdated = */ null,
        /* signInTime = */ null,
        /* isBookable = */ isBookable(),
        /* classDescription = */ program,
        /* isSunday = */ days.contains(DayOfWeek.SUNDAY),
        /* isMonday = */ days.contains(DayOfWeek.MONDAY),
        /* isTuesday = */ days.contains(DayOfWeek.TUESDAY),
        /* isWednesday = */ days.contains(DayOfWeek.WEDNESDAY),
        /* isThursday = */ days.contains(DayOfWeek.THURSDAY),
        /* isFriday = */ days.contains(DayOfWeek.FRIDAY),
        /* isSaturday = */ days.contains(DayOfWeek.SATURDAY),
        /* classScheduleStartDate = */ startDate.normalizeDateTime(),
        /* classScheduleEndDate = */ endDate.normalizeDateTime(),
        /* classesStartTime = */ classesStartTime.normalizeTime(),
        /* classesEndTime = */ classesEndTime.normalizeTime(),
        /* staff = */ staff,
        /* location = */ location,
        /* scheduleId = */ id,
        /* staffId = */ staffId
    ).build()
}

/**
 * Ignores case and surrounding spaces, so " monday " gives MONDAY, while an abbreviation such as
 * "Mon" gives null.
 */
fun String.parseDayOfWeek(): DayOfWeek? {
    return runCatching { DayOfWeek.valueOf(trim().uppercase(Locale.ROOT)) }.getOrNull()
}

/**
 * Produces seconds-precision local date-times with no zone. "2024-03-05T09:30+02:00" becomes
 * "2024-03-05T09:30:00" because the offset is cut off, not applied. "2024-03-05" becomes
 * "2024-03-05T00:00:00".
 */
private fun String?.normalizeDateTime(): String? {
    if (isNullOrBlank()) return null
    var value = trim().removeSuffix("Z")
    if (value.contains('T')) {
        val offsetMatch = Regex("[+-]\\d{2}:\\d{2}$").find(value.substring(value.indexOf('T') + 1))
        if (offsetMatch != null) {
            value = value.substring(0, value.indexOf('T') + 1 + offsetMatch.range.first)
        }
        val timePart = value.substringAfter('T')
        val minuteSeparators = timePart.count { it == ':' }
        if (minuteSeparators == 1) {
            value += ":00"
        }
        return value
    }
    if (Regex("^\\d{4}-\\d{2}-\\d{2}$").matches(value)) {
        return "$value" + "T00:00:00"
    }
    return value
}

/**
 * Puts a bare time on the fixed date 1970-01-01, so "09:30" gives "1970-01-01T09:30:00". Values
 * containing T, and times LocalTime cannot parse, go through normalizeDateTime and get no date
 * prefix.
 */
private fun String?.normalizeTime(): String? {
    if (isNullOrBlank()) return null
    var value = trim()
    if (value.contains('T')) return value.normalizeDateTime()
    value = when {
        Regex("^\\d{2}:\\d{2}$").matches(value) -> "$value:00"
        Regex("^\\d{2}:\\d{2}:\\d{2}$").matches(value) -> value
        else -> runCatching { LocalTime.parse(value) }.getOrNull()?.format(DateTimeFormatter.ISO_LOCAL_TIME)
            ?: return value.normalizeDateTime()
    }
    return "1970-01-01T${value}"
}

private fun String?.parseLocalDate(): LocalDate? {
    if (isNullOrBlank()) return null
    val normalized = normalizeDateTime() ?: return null
    // Tries the normalized string as an ISO date-time first, then the raw string as a plain ISO
    // date; returns null if neither parses.
    return runCatching { LocalDate.parse(normalized, DateTimeFormatter.ISO_DATE_TIME) }.getOrNull()
        ?: runCatching { LocalDate.parse(this, DateTimeFormatter.ISO_LOCAL_DATE) }.getOrNull()
}
