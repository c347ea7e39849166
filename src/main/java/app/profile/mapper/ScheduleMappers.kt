/*
 * Builds display strings for a VisitEntity and puts them into past and upcoming schedule rows.
 * Each text helper branches on the ScheduleTime variant. A concrete range gives formatted values,
 * while a TBD schedule gives an empty string or a fixed resource. The helpers share no state and
 * can be called in any order. toScheduleItem and toUpcomingItem just gather their results, plus
 * data that exists only when details is a ClassBooking.
 */
package app.profile.mapper

import actions.ReviewAction
import android.content.Context
import app.date.formatBetween
import app.date.formatBetweenClock
import app.date.DateFormatUtil.formatDate
import app.date.DateFormatUtil.formatZonedDateTime
import app.date.DateFormatUtil.formatZonedDateWith
import app.date.instantToZoned
import app.date.DateFormats.monthDayShortFormat
import app.home.mapping.formatVisitStartDate
import app.home.mapping.formatVisitStartTime
import com.weldaza.fma.core.domain.BookingItem
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.SessionState
import com.weldaza.fma.core.domain.StaffRole
import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.core.domain.WaitlistState2
import com.weldaza.fma.feature.home.presentation.guestStateFrom
import com.weldaza.fma.feature.profile.presentation.PreviousVisitView
import com.weldaza.fma.feature.profile.presentation.ProfileAction
import com.weldaza.fma.feature.profile.presentation.ProfileEmptyActionViewItem
import com.weldaza.fma.feature.profile.presentation.SpotReservationView
import com.weldaza.fma.feature.profile.presentation.UpcomingVisitView
import com.weldaza.fma.feature.profile.presentation.VisitEntityState
import com.weldaza.fma.feature.profile.presentation.VisitReviewState
import com.weldaza.yogasenses.R
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Locale

/**
 * NoStaff gives an empty string. The other three roles use the same format string with the staff
 * member's full name, so the role is not shown in the text.
 */
fun VisitEntity.instructorText(context: Context): String {
    return when (val staffRole = staffState) {
        is StaffRole.NoStaff -> ""
        is StaffRole.Named -> context.getString(R.string.profile_schedule_visit_instructor, staffRole.staff.fullName())
        is StaffRole.Substitute -> context.getString(R.string.profile_schedule_visit_instructor, staffRole.staff.fullName())
        is StaffRole.Assistant -> context.getString(R.string.profile_schedule_visit_instructor, staffRole.staff.fullName())
    }
}

/**
 * Returns null for appointment bookings, or when class details are missing.
 */
fun VisitEntity.spotLocation() = (this.details as? BookingItem.ClassBooking)?.classDetails?.visitMetricsEntity

/**
 * A ranged visit counts as upcoming until its end time passes, so a class in progress is still
 * upcoming. A TBD visit counts only if its start date is strictly after today, so one dated today
 * is not upcoming.
 */
fun VisitEntity.isUpcoming(): Boolean = when (val scheduleTime = dateTime) {
    is ScheduleTime.ScheduleRange -> scheduleTime.endDateTime.isAfter(ZonedDateTime.now())
    is ScheduleTime.TbdSchedule -> scheduleTime.startDate.isAfter(LocalDate.now())
}

/**
 * orEmpty turns a null result from either formatter into an empty string.
 */
fun VisitEntity.dateText(): String = when (val scheduleTime = dateTime) {
    is ScheduleTime.ScheduleRange ->
        formatZonedDateWith(scheduleTime.startDateTime, monthDayShortFormat)

    is ScheduleTime.TbdSchedule ->
        formatDate(scheduleTime.startDate, monthDayShortFormat)
}.orEmpty()

/**
 * Wraps the formatted span in parentheses, for example "(" + span + ")". A TBD schedule gives ""
 * instead of "()". The flag picks the descriptive form of the span over the compact one.
 */
fun VisitEntity.durationText(isDurationDescription: Boolean = false): String = when (val scheduleTime = dateTime) {
    is ScheduleTime.ScheduleRange ->
        "(" + formatBetween(scheduleTime.startDateTime, scheduleTime.endDateTime, isDurationDescription = isDurationDescription) + ")"

    is ScheduleTime.TbdSchedule -> null
}.orEmpty()

fun VisitEntity.timeRange(): String = when (val scheduleTime = dateTime) {
    is ScheduleTime.ScheduleRange ->
        formatBetweenClock(scheduleTime.startDateTime, scheduleTime.endDateTime)

    is ScheduleTime.TbdSchedule -> ""
}

/**
 * A TBD schedule shows the localized TBD text in place of a clock time.
 */
fun VisitEntity.timeText(context: Context): String = when (val scheduleTime = dateTime) {
    is ScheduleTime.ScheduleRange -> {
        formatZonedDateTime(scheduleTime.startDateTime)
    }
    is ScheduleTime.TbdSchedule ->
        context.getString(R.string.enrollment_time_tbd)
}.orEmpty()

/**
 * Converts the start instant into the visit location's zone using the zone id.
 */
fun VisitEntity.timeZoneText(): String = when (val scheduleTime = dateTime) {
    is ScheduleTime.ScheduleRange ->
        instantToZoned(scheduleTime.startDateTime.toInstant(), location.timeZone.id)

    is ScheduleTime.TbdSchedule -> null
}.orEmpty()

/**
 * Returns the full display name of the location's time zone in the default locale, not anything
 * derived from the visit date. TBD visits get an empty string.
 */
fun VisitEntity.dayName(): String = when (dateTime) {
    is ScheduleTime.ScheduleRange ->
        location.timeZone.getDisplayName(
            TextStyle.FULL,
            Locale.getDefault()
        )

    is ScheduleTime.TbdSchedule -> null
}.orEmpty()

fun VisitEntityState.Empty.toEmptyScheduleRow(context: Context): ProfileEmptyActionViewItem =
    ProfileEmptyActionViewItem(
        context.getString(R.string.schedule_empty_header),
        "",
        ProfileAction.Action(
            context.getString(R.string.profile_schedule_upcoming_empty_button_action_label)
        )
    )

/**
 * The rating state picks the button. Dismissed gives no action, unrated gives rate-and-review, and
 * reviewed gives edit-review.
 */
fun VisitEntity.toScheduleItem(context: Context): PreviousVisitView {
    val reviewAction = when (ratingState) {
        is VisitReviewState.VisitDismissed -> ReviewAction.NoAction
        is VisitReviewState.VisitUnrated -> ReviewAction.RateAndReview(context)
        is VisitReviewState.VisitReviewed -> ReviewAction.EditReview(context)
    }

    // The first six arguments are positional, so they must follow PreviousVisitView's parameter
    // order: date, time, zone, day name, compact duration, descriptive duration.
    return PreviousVisitView(
        dateText(),
        timeText(context),
        timeZoneText(),
        dayName(),
        durationText(),
        durationText(isDurationDescription = true),
        className = name,
        staffName = instructorText(context),
        locationName = location.name,
        spotReservationView = reservationInfo(),
        actionButtonState = reviewAction,
        ratingState = ratingState,
        displayDurationInMinutes = timeRange(),
        metricsDisplayDate = dateTime.formatVisitStartDate(),
        metricsDisplayTimeWithZone = dateTime.formatVisitStartTime(),
        siteId = location.siteId.toLong(),
        visitMetricsEntity = spotLocation(),
        guestState = guestStateFrom(guestData)
    )
}

/**
 * When spotName is null, spotNumber falls back to the raw spotId value. groupName is always null,
 * and spotLabel is passed through as iconUrl.
 */
fun VisitEntity.reservationInfo(): SpotReservationView? {
    return (this.details as? BookingItem.ClassBooking)?.classDetails?.spotReservation?.let { spotReservation ->
        SpotReservationView(
            spotNumber = spotReservation.spotName ?: spotReservation.spotId.value,
            groupName = null,
            iconUrl = spotReservation.spotLabel
        )
    }
}

fun VisitEntity.toUpcomingItem(context: Context): UpcomingVisitView {
    // Appointment bookings, and class bookings without waitlist data, are treated as WaitlistNone.
    val waitlistState = (details as? BookingItem.ClassBooking)?.classDetails?.waitlisting
        ?: WaitlistState2.WaitlistNone
    // Only a Waitlist state supplies a position. For example, position 3 becomes "#3", formatted
    // with the default locale. A position of zero, a negative one or a missing one gives "".
    val waitListPosition = ((waitlistState as? WaitlistState2.Waitlist)?.entity?.position ?: 0).let { queuePos ->
        when {
            queuePos > 0 ->
                String.format(Locale.getDefault(), "#%1\$d", queuePos)
            else -> ""
        }
    }

    (details as? BookingItem.ClassBooking)?.classDetails?.contentFormatEntity.let { contentFormat ->
        when (contentFormat) {
            is Livestream.LivestreamLorrenor -> contentFormat.livestreamUrl
            else -> null
        }
    }

    // cancellabilityStatus is read from whichever booking variant is present. That when covers
    // both BookingItem variants, so adding a variant means updating it. isPending is true only for
    // an appointment whose visitStatus is SessionState.Active. substituteStaff defaults to false
    // outside class bookings.
    return UpcomingVisitView(
        dateText(),
        timeText(context),
        timeZoneText(),
        dayName(),
        durationText(),
        durationText(isDurationDescription = true),
        waitListPosition,
        className = name,
        staffName = instructorText(context),
        substituteStaff = (details as? BookingItem.ClassBooking)?.classDetails?.substituteStaff ?: false,
        locationName = location.name,
        spotReservationView = reservationInfo(),
        primaryActionButtonState = ReviewAction.Cancel(
            cancellabilityStatus = when (val details = details) {
                is BookingItem.AppointmentBooking -> details.appointmentDetails.cancellabilityStatus
                is BookingItem.ClassBooking -> details.classDetails.cancellabilityStatus
            },
            context
        ),
        secondaryActionButton = if (waitlistState == WaitlistState2.WaitlistNone) ReviewAction.NoAction else ReviewAction.NoAction,
        guestState = guestStateFrom(guestData),
        isPending = (details as? BookingItem.AppointmentBooking)?.appointmentDetails?.visitStatus is SessionState.Active
    )
}
