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
 * Medium style follows the default locale, so the order of the fields and the month names change
 * from device to device.
 */
fun ZonedDateTime.formatMediumDate(): String {
  return format(
    DateTimeFormatter
      .ofLocalizedDate(FormatStyle.MEDIUM)
  )
}

fun ZonedDateTime.formatShortTimeWithZone(): String {
  val localTime = format(
    DateTimeFormatter
      .ofLocalizedTime(FormatStyle.SHORT)
  )
  // The zone label comes from localDateTimeToString; when that returns null the label is empty.
  val zoneName =
    toLocalDateTime().localDateTimeToString(zone?.id) ?: ""
  // When there is no zone label, the result still ends with a space after the time.
  return "$localTime $zoneName"
}

/**
 * locationName holds the formatted start date and time, not a place, and staffImageUrl holds the
 * staff image URL from rawPersonName. Appointments always get an Unassigned spot.
 */
fun HomeEntity.LastAppointmentVisitEntity.toAppointmentVisitItem(): LastVisitState =
  LastVisitState(
    visitId = visitId,
    visitType = VisitType.APPOINTMENT,
    siteId = scheduleInstance.location.siteId,
    instanceId = scheduleInstance.instanceId,
    staffImageUrl = scheduleInstance.staffRole.rawPersonName(),
    name = scheduleInstance.name,
    locationName = scheduleInstance.scheduleTime.let { time ->
      when (time) {
        is ScheduleTime.TbdSchedule ->
          DateFormatUtil.formatDate(
              time.startDate,
              DateFormats.WEEKDAY_SHORT_DAY_FORMAT
          ) + " · " +
              Application.requireApplication().getString(
                R.string.enrollment_time_tbd
              )
        is ScheduleTime.ScheduleRange -> {
          // Only the start is shown, in its own zone, as the weekday-and-day date and the time
          // joined by " · ". A TBD schedule instead shows its date followed by the localized
          // time-TBD text, read through the application context.
          DateFormatUtil.formatZonedDateWith(
            time.startDateTime,
            DateFormats.WEEKDAY_SHORT_DAY_FORMAT
          ) + " · " +
              DateFormatUtil.formatZonedTime(time.startDateTime)
        }
      }
    },
    rating = review?.rating,
    comments = review?.body,
    reviewId = review?.reviewId,
    spotSelection = SpotStatus.Unassigned,
    durationInMinutes = scheduleInstance.durationInMinutes,
    dateSummary = scheduleInstance.scheduleTime.formatVisitStartDate(),
    timeSummary = scheduleInstance.scheduleTime.formatVisitStartTime()
  )

/**
 * The same mapping as for appointments, except that the spot comes from the class's spot
 * reservation.
 */
fun HomeEntity.LastLanriRiaEntity.toLanriRiaItem(): LastVisitState =
  LastVisitState(
    visitId = visitId,
    visitType = VisitType.CLASS,
    siteId = scheduleInstance.location.siteId,
    instanceId = scheduleInstance.instanceId,
    staffImageUrl = scheduleInstance.staffRole.rawPersonName(),
    name = scheduleInstance.name,
    locationName = scheduleInstance.scheduleTime.let { time ->
      when (time) {
        is ScheduleTime.TbdSchedule ->
          DateFormatUtil.formatDate(
              time.startDate,
              DateFormats.WEEKDAY_SHORT_DAY_FORMAT
          ) + " · " +
              Application.requireApplication().getString(
                R.string.enrollment_time_tbd
              )
        is ScheduleTime.ScheduleRange -> {
          DateFormatUtil.formatZonedDateWith(
            time.startDateTime,
            DateFormats.WEEKDAY_SHORT_DAY_FORMAT
          ) + " · " +
              DateFormatUtil.formatZonedTime(time.startDateTime)
        }
      }
    },
    rating = review?.rating,
    comments = review?.body,
    reviewId = review?.reviewId,
    spotSelection = scheduleInstance.spotReservation.toSpotSelection(),
    durationInMinutes = scheduleInstance.durationInMinutes,
    dateSummary = scheduleInstance.scheduleTime.formatVisitStartDate(),
    timeSummary = scheduleInstance.scheduleTime.formatVisitStartTime()
  )

/**
 * Appointments always carry no livestream, an Unassigned spot and an empty GuestState.
 */
fun HomeEntity.NextAppointmentVisitEntity.toAppointmentCard(): NextVisitState =
  NextVisitState(
    visitId = visitId,
    visitType = VisitType.APPOINTMENT,
    classId = scheduleInstance.instanceId,
    livestream = Livestream.LivestreamNone,
    name = scheduleInstance.name,
    locationId = scheduleInstance.location.locationId,
    location = scheduleInstance.location.locationName,
    scheduleTime = scheduleInstance.scheduleTime,
    siteId = scheduleInstance.location.siteId,
    imageUrl = scheduleInstance.staffRole.rawPersonName(),
    enrollmentState = enrollmentStatus.toHomeState(),
    cancellationState = cancellabilityStatus.toCancellationState(),
    spotSelection = SpotStatus.Unassigned,
    guestState = GuestState()
  )

/**
 * Only the ENROLLMENT program type gives VisitType.ENROLLMENT; every other program type is shown
 * as CLASS. When there is no guestData, an empty GuestState is used.
 */
fun HomeEntity.NextLanriRiaEntity.toVisitCard(): NextVisitState = NextVisitState(
  visitId = visitId,
  visitType =
    if (scheduleInstance.programType == ProgramType.ENROLLMENT) VisitType.ENROLLMENT else VisitType.CLASS,
  classId = scheduleInstance.instanceId,
  livestream = scheduleInstance.livestream,
  name = scheduleInstance.name,
  locationId = scheduleInstance.location.locationId,
  location = scheduleInstance.location.locationName,
  scheduleTime = scheduleInstance.scheduleTime,
  siteId = scheduleInstance.location.siteId,
  imageUrl = scheduleInstance.staffRole.rawPersonName(),
  enrollmentState = enrollmentStatus.toHomeState(),
  cancellationState = cancellabilityStatus.toCancellationState(),
  spotSelection = scheduleInstance.spotReservation.toSpotSelection(),
  guestState =
    scheduleInstance.guestData?.let { guestStateFrom(it) } ?: GuestState()
)
