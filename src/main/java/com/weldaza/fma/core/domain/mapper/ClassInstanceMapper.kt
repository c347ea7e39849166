/*
 * Maps class module data to the home class entity, working out livestream format, program type,
 * bookability and schedule. toClassInstance calls toContentFormat and toBookabilityStatus, then
 * builds the schedule the same way as the appointment mapper. The difference is that a missing
 * location time zone falls back to the device's default zone. A missing class instance id or a
 * date that cannot be parsed throws IllegalStateException.
 */
package com.weldaza.fma.core.domain.mapper

import app.extensions2.parseLocalDate
import app.extensions2.parseZonedDateTime
import app.mapping4.toDomain
import app.mapping4.toStaffFromLegacy
import com.weldaza.fma.core.data.remote.model.ClassInstanceModuleData
import com.weldaza.fma.core.domain.HomeClassEntity
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.StaffRole
import com.weldaza.fma.core.domain.WaitlistStatus
import com.galrelor.domain.ProgramType
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Converts the returned API value to a [Livestream] object.
 * If contentFormats is null, then it's interpreted as an IN_PERSON class.
 */
internal fun ClassInstanceModuleData.toContentFormat(): Livestream {
    // No format list means in person. Otherwise a missing meeting link becomes an empty string for
    // both livestream variants.
    val contentFormats = contentFormats ?: return Livestream.LivestreamNone
    val livestreamLink = livestreamMeetingLink.orEmpty()
    return when {
        // InPerson is checked first, so a list holding both InPerson and a livestream entry maps
        // to no livestream.
        contentFormats.contains("InPerson") -> Livestream.LivestreamNone
        // Lorrenor livestream
        contentFormats.contains("Livestream:Lorrenor") -> Livestream.LivestreamLorrenor(livestreamLink)
        // If it's some other livestream link then this is generic live stream case
        else -> Livestream.LivestreamOther(livestreamLink)
    }
}

internal fun ClassInstanceModuleData?.toBookabilityStatus(): WaitlistStatus {
    // A null receiver or a missing status id leaves the when early with Closed, through the return
    // inside the subject.
    return when (this?.bookabilityStatus?.id ?: return WaitlistStatus.Closed) {
        2, 16 -> WaitlistStatus.NotWaitlisted
        // Status 13 becomes Waitlisted with the waitlisting entry's id and position, or Closed
        // when no waitlisting data is present.
        13 -> waitlisting?.let { WaitlistStatus.Waitlisted(it.id, it.position) } ?: WaitlistStatus.Closed
        12, 14 -> WaitlistStatus.NotWaitlisted
        else -> WaitlistStatus.Unavailable
    }
}

internal fun ClassInstanceModuleData.toClassInstance(): HomeClassEntity = HomeClassEntity(
    classInstanceId = classInstanceId ?: error("classInstanceId is required"),
    contentFormat = toContentFormat(),
    programType = when (programType) {
        "class" -> ProgramType.CLASS
        "enrollment" -> ProgramType.ENROLLMENT
        else -> ProgramType.OTHER
    },
    bookabilityStatus = toBookabilityStatus(),
    name = name.orEmpty(),
    date = if (startTime != null && durationInMinutes != null && durationInMinutes != 0) {
        // Unlike the appointment mapper, this line never passes a null zone: it uses the system
        // default zone id when the location has none.
        val startDateTime = "${date}T$startTime".parseZonedDateTime(
            formatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME,
            zoneId = location?.timeZoneId ?: ZoneId.systemDefault().id
        ) ?: error("date, startTime or timeZoneId is invalid")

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
    staff = staff?.toStaffFromLegacy()?.let { StaffRole.Named(it) } ?: StaffRole.NoStaff,
    guestData = guestData?.toDomain()
)
