/*
 * Converts a ClassEntity into the shapes other layers use: a ClassConfiguration of string-wrapped
 * ids, a ClassTypeObject (an Enrollment or a FavoriteClass) with formatted date and time strings,
 * and CalendarEvent values for adding a class to a calendar. withPaymentStatus instead returns a
 * copy of the entity whose bookability state has been resolved against a payment status. The
 * functions share no state and can be called in any order, since each reads only its receiver and
 * arguments.
 */
package com.weldaza.fma.core.domain.mapper

import app.mapping2.formatAddress
import app.booking.schedule.CalendarEvent
import com.weldaza.fma.core.data.remote.model.Status
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.ClassPaymentStatusType
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.StaffRole
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Enrollment
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.Location
import com.galrelor.syrenix.domain.ClassId
import com.galrelor.syrenix.domain.ClassLocation
import com.galrelor.syrenix.domain.SiteId
import com.galrelor.syrenix.domain.StudioId
import com.galrelor.syrenix.ui.param.ClassConfiguration
import app.profile.mapper.toStaff
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Each id is converted to its string form before it is wrapped, so ClassId, StudioId and SiteId
 * all carry text.
 */
fun ClassEntity.toClassConfiguration(
    canWaitlist: Boolean,
    readOnly: Boolean
) =
    ClassConfiguration(
        classId = ClassId(id.toString()),
        classLocation = ClassLocation(
            studioId = StudioId(location.siteLocationId.toString()),
            siteId = SiteId(location.siteId.toString()),
        ),
        canWaitlist = canWaitlist,
        readOnly = readOnly
    )

fun ClassEntity.toClassTypeObject(isEnrollment: Boolean): ClassTypeObject {
    // isEnrollment picks the subtype, which is then filled only through the properties shared by
    // ClassTypeObject.
    val obj = if (isEnrollment) Enrollment() else FavoriteClass()
    obj.id = id.toInt()
    obj.programId = programId.toInt()
    obj.classTypeId = classTypeId.toInt()
    obj.classDescriptionId = classDescriptionId.toInt()
    obj.name = name
    // A TBD schedule has only a date, so both time strings are null. A range also gets
    // ISO_LOCAL_TIME strings, so a start at 9:30 gives 09:30:00.
    when (this.dateTime) {
        is ScheduleTime.TbdSchedule -> {
            obj.dateString =
                this.dateTime.startDate.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
            obj.startTimeString = null
            obj.endTimeString = null
        }

        is ScheduleTime.ScheduleRange -> {
            obj.dateString = this.dateTime.startDateTime
                .format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
            obj.startTimeString = this.dateTime.startDateTime
                .format(DateTimeFormatter.ISO_LOCAL_TIME)
            obj.endTimeString = this.dateTime.endDateTime
                .format(DateTimeFormatter.ISO_LOCAL_TIME)
        }
    }
    // Only Named and Substitute instructors set staff and substitute, and any other StaffRole
    // leaves both unset on the new object.
    when (val instructor = this.instructor) {
        is StaffRole.Named -> {
            obj.staff = instructor.staff.toStaff()
            obj.substitute = false
        }

        is StaffRole.Substitute -> {
            obj.staff = instructor.staff.toStaff()
            obj.substitute = true
        }

        else -> {}
    }

    // Only the studio name and the time-zone id are copied into the new Location, so the address
    // is not carried over.
    val locationObj = Location()
    locationObj.studioName = this.location.name
    locationObj.timezoneId = this.location.timeZoneId.id
    obj.location = locationObj
    // The status is a fixed value and does not come from the entity.
    obj.status = Status(0, "")
    obj.originalBookabilityStatusId = this.originalBookabilityStatusId
    // contentFormats always holds exactly one entry, which is the toString() of the content
    // format.
    obj.contentFormats = arrayOf(contentFormat.toString())
    return obj
}

fun List<ClassEntity>.toCalendarEvents(userFirstName: String?): List<CalendarEvent> {
    return map { it.toCalendarEvent(userFirstName) }
}

fun ClassEntity.toCalendarEvent(userFirstName: String?): CalendarEvent {
    // A TBD date becomes midnight UTC, so its epoch millis and zoneName are based on UTC whatever
    // the studio's time zone is.
    val startTime = when (val dateTime = this.dateTime) {
        is ScheduleTime.ScheduleRange -> dateTime.startDateTime
        is ScheduleTime.TbdSchedule -> dateTime.startDate.atStartOfDay(ZoneOffset.UTC)
    }
    // A TBD schedule has no end time, so the event ends at its start time
    val endTime = when (val dateTime = dateTime) {
        is ScheduleTime.ScheduleRange -> dateTime.endDateTime
        is ScheduleTime.TbdSchedule -> startTime
    }

    // Only LivestreamLorrenor puts its URL in the description; every other format leaves it empty.
    val eventDescription = if (contentFormat is Livestream.LivestreamLorrenor) {
        contentFormat.livestreamUrl
    } else {
        ""
    }

    // When the first name is null the title is just the class name; otherwise " - " and the first
    // name are appended to it.
    val eventTitle = "$name${userFirstName?.let { " - $userFirstName" } ?: ""}"

    return CalendarEvent(
        title = eventTitle,
        description = eventDescription,
        location = location.address.formatAddress(),
        isAllDay = this.dateTime is ScheduleTime.TbdSchedule,
        startTimeInMillis = startTime.toInstant().toEpochMilli(),
        endTimeInMillis = endTime.toInstant().toEpochMilli(),
        zoneName = startTime.zone.id
    )
}

/**
 * Updates the [ClassEntity] with the [classPaymentStatus].
 *
 * Branching logic is based on the [ClassEntity.bookabilityState] and the [classPaymentStatus].
 */
fun ClassEntity.withPaymentStatus(classPaymentStatus: ClassPaymentStatusType): ClassEntity {
    // Only three source states can change, and every other state returns the receiver unchanged.
    return when (val currentState = this.bookabilityState) {
        is BookabilityState.PossibleCrossRegionalBookable -> {
            // The remaining spaces carry over into whichever state is chosen, and any payment
            // status other than the four listed falls to NotBookable.
            val newBookabilityState = when (classPaymentStatus) {
                ClassPaymentStatusType.HAS_PAYMENT_METHOD,
                ClassPaymentStatusType.FREE,
                ClassPaymentStatusType.UNPAID,
                    -> BookabilityState.Bookable(currentState.remainingSpaces)

                ClassPaymentStatusType.REQUIRES_PAYMENT ->
                    BookabilityState.BookablePaymentRequired(currentState.remainingSpaces)

                else -> BookabilityState.NotBookable(currentState.remainingSpaces)
            }
            this.copy(bookabilityState = newBookabilityState)
        }

        // From Past, a payable status disables the class, REQUIRES_PAYMENT moves it to Loading,
        // and any other status gives NotBookable with zero spaces.
        BookabilityState.Past -> {
            when (classPaymentStatus) {
                ClassPaymentStatusType.HAS_PAYMENT_METHOD,
                ClassPaymentStatusType.FREE,
                ClassPaymentStatusType.UNPAID,
                    -> this.copy(bookabilityState = BookabilityState.Disabled)

                ClassPaymentStatusType.REQUIRES_PAYMENT -> this.copy(bookabilityState = BookabilityState.Loading)

                else -> this.copy(bookabilityState = BookabilityState.NotBookable(0))
            }
        }

        // From Loading, only HAS_PAYMENT_METHOD changes the entity, setting
        // originalBookabilityStatusId to 20 and the state to Past; every other status returns the
        // entity as it is.
        BookabilityState.Loading -> {
            when (classPaymentStatus) {
                ClassPaymentStatusType.HAS_PAYMENT_METHOD -> copy(
                    originalBookabilityStatusId = 20,
                    bookabilityState = BookabilityState.Past
                )

                else -> this
            }
        }

        else -> this
    }
}
