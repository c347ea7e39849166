/*
 * Builds a home appointment entity from module data. It throws IllegalStateException when the
 * instance id is missing or the date cannot be parsed. A start time with a nonzero duration gives
 * a zoned start and end range; otherwise only the calendar date is kept as a to-be-determined
 * schedule. Location and staff go through their own mappers, and missing staff becomes NoStaff.
 */
package com.weldaza.fma.core.domain.mapper

import app.extensions2.parseLocalDate
import app.extensions2.parseZonedDateTime
import app.mapping4.toStaffFromLegacy
import com.weldaza.fma.core.data.remote.model.AppointmentInstanceModuleData
import com.weldaza.fma.core.domain.HomeAppointmentEntity
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.StaffRole
import java.time.format.DateTimeFormatter

internal fun AppointmentInstanceModuleData.toAppointmentInstance(): HomeAppointmentEntity = HomeAppointmentEntity(
    appointmentInstanceId = appointmentInstanceId ?: error("appointmentInstanceId is required"),
    name = name.orEmpty(),
    date = if (startTime != null && durationInMinutes != null && durationInMinutes != 0) {
        // Date and start time are joined with a T to form an ISO local date-time, read in the
        // location's time zone id.
        val startDateTime = "${date}T$startTime".parseZonedDateTime(
            formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME,
            zoneId = location?.timeZoneId
        ) ?: error("date, startTime or timeZoneId is invalid")

        // The end is the start plus the duration, so a 09:00 start with 45 minutes ends at 09:45.
        ScheduleTime.ScheduleRange(
            startDateTime = startDateTime,
            endDateTime = startDateTime.plusMinutes(durationInMinutes.toLong())
        )
    } else ScheduleTime.TbdSchedule(
        startDate = (
            date?.parseLocalDate(formatter = DateTimeFormatter.ISO_DATE)
                ?: error("date is invalid")
            )
    ),
    durationInMinutes = durationInMinutes ?: 0,
    location = location.toSiteLocation(),
    staff = staff?.toStaffFromLegacy()?.let { StaffRole.Named(it) } ?: StaffRole.NoStaff
)
