/*
 * Converts API schedules into enrollment schedules, parsing the start and end dates with the ISO
 * date-time format.
 */
package com.weldaza.fma.core.domain.mapper

import app.extensions2.parseDate
import com.galrelor.connect.api.model.Schedule
import com.galrelor.domain.EnrollmentSchedule
import dateformat.DateFormats

/**
 * Arguments are positional and must follow the EnrollmentSchedule constructor order; a null date
 * stays null.
 */
fun Schedule.toEnrollmentSchedule() = EnrollmentSchedule(
    description ?: "",
    startDate?.parseDate(DateFormats.ISO_DATETIME_FORMAT),
    endDate?.parseDate(DateFormats.ISO_DATETIME_FORMAT),
    isActive,
    classInstanceId
)

fun List<Schedule>.toEnrollmentSchedules() = map { it.toEnrollmentSchedule() }
