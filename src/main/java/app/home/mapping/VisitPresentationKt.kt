/*
 * Turns HomeEntity last-visit and next-visit records into LastVisitState and NextVisitState for
 * the home screen. It also supplies the ZonedDateTime formatters used by the schedule label
 * functions. Appointment and class variants differ mainly in which instance id they copy, the
 * visit type they set, and whether they read a spot reservation; appointments always get
 * SpotStatus.Unassigned. Staff go through rawPersonName, so staffImageUrl holds the staff image
 * URL or null. The last-visit builders also format a combined date line, and for TBD schedules
 * this needs the Application instance to read a string resource.
 */
package app.home.mapping

import app.date.DateFormatUtil
import app.date.DateFormats
import app.date.localDateTimeToString
import com.weldaza.fma.Application
import com.weldaza.fma.core.domain.HomeEntity
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.feature.home.presentation.GuestState
import com.weldaza.fma.feature.home.presentation.LastVisitState
import com.weldaza.fma.feature.home.presentation.NextVisitState
import com.weldaza.fma.feature.home.presentation.SpotStatus
import com.weldaza.fma.feature.home.presentation.VisitType
import com.weldaza.fma.feature.home.presentation.guestStateFrom
import com.weldaza.yogasenses.R
import com.galrelor.domain.ProgramType
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The localized MEDIUM date style uses the default locale and drops the time and zone.
 */
fun ZonedDateTime.formatMediumDate(): String {
  return format(
    DateTimeFormatter
      .ofLocalizedDate(FormatStyle.MEDIUM)
  )
}

/**
 * Joins a SHORT localized time and a zone label with one space.
 */
fun ZonedDateTime.formatShortTimeWithZone(): String {
  // The time alone is formatted from this ZonedDateTime's own fields, with no conversion to
  // another zone.
  val localTime = format(
    DateTimeFormatter
      .ofLocalizedTime(FormatStyle.SHORT)
  )
  // localDateTimeToString receives the local date-time and the zone id. A null result becomes
  // empty, so the output is then the time followed by a trailing space.
  val zoneName =
    localDateTimeToString(toLocalDateTime(), zone?.id) ?: ""
  // Shows the zone label only when localDateTimeToString returned one.
  return "$localTime $zoneName"
}

/**
 * The date line depends on the schedule. For TBD it is the start date in weekdayShortDayFormat,
 * then " · ", then the localized TBD text. For a range it is the same date pattern, then " · ",
 * then the zoned start time. Review fields stay null when there is no review.
 */
fun HomeEntity.LastAppointmentVisitEntity.toAppointmentVisitItem(): LastVisitState =
  LastVisitState(
    visitId = visitId,
    type = VisitType.APPOINTMENT,
    siteId = scheduleInstance.location.siteId,
    instanceId = scheduleInstance.appointmentInstanceId,
    staffImageUrl = scheduleInstance.staff.rawPersonName(),
    name = scheduleInstance.name,
    dateTime = scheduleInstance.date.let { time ->
      when (time) {
        is ScheduleTime.TbdSchedule ->
          DateFormatUtil.formatDate(
              time.startDate,
              DateFormats.weekdayShortDayFormat
          ) + " · " +
              Application.requireApplication().getString(
                R.string.enrollment_time_tbd
              )
        is ScheduleTime.ScheduleRange -> {
          // Both halves read startDateTime, so the date and the time come from the same zoned
          // instant.
          DateFormatUtil.formatZonedDateWith(
            time.startDateTime,
            DateFormats.weekdayShortDayFormat
          ) + " · " +
              DateFormatUtil.formatZonedDateTime(time.startDateTime)
        }
      }
    },
    reviewRating = review?.rating,
    reviewBody = review?.body,
    reviewId = review?.reviewId,
    spotReservationState = SpotStatus.Unassigned,
    durationInMinutes = scheduleInstance.durationInMinutes,
    metricsDisplayDate = scheduleInstance.date.formatVisitStartDate(),
    metricsDisplayTimeWithZone = scheduleInstance.date.formatVisitStartTime()
  )

/**
 * Works like the appointment mapping, except that it copies classInstanceId and sets the type to
 * CLASS. The spot reservation goes through toSpotSelection, so a null reservation becomes
 * Unassigned.
 */
fun HomeEntity.LastLanriRiaEntity.toLanriRiaItem(): LastVisitState =
  LastVisitState(
    visitId = visitId,
    type = VisitType.CLASS,
    siteId = scheduleInstance.location.siteId,
    instanceId = scheduleInstance.classInstanceId,
    staffImageUrl = scheduleInstance.staff.rawPersonName(),
    name = scheduleInstance.name,
    dateTime = scheduleInstance.date.let { time ->
      when (time) {
        is ScheduleTime.TbdSchedule ->
          DateFormatUtil.formatDate(
              time.startDate,
              DateFormats.weekdayShortDayFormat
          ) + " · " +
              Application.requireApplication().getString(
                R.string.enrollment_time_tbd
              )
        is ScheduleTime.ScheduleRange -> {
          // This is the same date-and-time line as for appointments, built from the class
          // schedule.
          DateFormatUtil.formatZonedDateWith(
            time.startDateTime,
            DateFormats.weekdayShortDayFormat
          ) + " · " +
              DateFormatUtil.formatZonedDateTime(time.startDateTime)
        }
      }
    },
    reviewRating = review?.rating,
    reviewBody = review?.body,
    reviewId = review?.reviewId,
    spotReservationState = scheduleInstance.spotReservation.toSpotSelection(),
    durationInMinutes = scheduleInstance.durationInMinutes,
    metricsDisplayDate = scheduleInstance.date.formatVisitStartDate(),
    metricsDisplayTimeWithZone = scheduleInstance.date.formatVisitStartTime()
  )

/**
 * Appointment cards have no livestream, no spot and a default GuestState. enrollmentStatus uses
 * whichever toHomeState overload matches its declared type, and cancellability goes through
 * toCancellationState.
 */
fun HomeEntity.NextAppointmentVisitEntity.toAppointmentCard(): NextVisitState =
  NextVisitState(
    visitId = visitId,
    type = VisitType.APPOINTMENT,
    instanceId = scheduleInstance.appointmentInstanceId,
    contentFormat = Livestream.LivestreamNone,
    name = scheduleInstance.name,
    locationId = scheduleInstance.location.locationId,
    locationName = scheduleInstance.location.locationName,
    dateTime = scheduleInstance.date,
    siteId = scheduleInstance.location.siteId,
    staffImageUrl = scheduleInstance.staff.rawPersonName(),
    enrollmentState = enrollmentStatus.toHomeState(),
    cancellationState = cancellabilityStatus.toCancellationState(),
    spotReservationState = SpotStatus.Unassigned,
    guestState = GuestState()
  )

/**
 * The type is ENROLLMENT only when programType is ProgramType.ENROLLMENT; any other value, such as
 * CLASS, gives VisitType.CLASS. Guest data goes through guestStateFrom when present, and a default
 * GuestState is used otherwise.
 */
fun HomeEntity.NextLanriRiaEntity.toVisitCard(): NextVisitState = NextVisitState(
  visitId = visitId,
  type =
    if (scheduleInstance.programType == ProgramType.ENROLLMENT) VisitType.ENROLLMENT else VisitType.CLASS,
  instanceId = scheduleInstance.classInstanceId,
  contentFormat = scheduleInstance.contentFormat,
  name = scheduleInstance.name,
  locationId = scheduleInstance.location.locationId,
  locationName = scheduleInstance.location.locationName,
  dateTime = scheduleInstance.date,
  siteId = scheduleInstance.location.siteId,
  staffImageUrl = scheduleInstance.staff.rawPersonName(),
  enrollmentState = enrollmentStatus.toHomeState(),
  cancellationState = cancellabilityStatus.toCancellationState(),
  spotReservationState = scheduleInstance.spotReservation.toSpotSelection(),
  guestState =
    scheduleInstance.guestData?.let { guestStateFrom(it) } ?: GuestState()
)
