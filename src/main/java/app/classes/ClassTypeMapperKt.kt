/*
 * Maps an API ClassTypeResponse to a domain ClassEntity through classSession, which combines
 * private extensions for the time slot, booking state, room, instructor and content format. The
 * status helpers compare status?.id against fixed ids, and bookingState tries them in sequence to
 * pick one BookabilityState. Date and time strings are parsed in the location's zone. A parse
 * failure gives null, which later becomes the current time, and missing text becomes an empty
 * string.
 */
package app.classes

import app.date.DateFormats
import app.extensions2.parseLocalDateTime
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.RoomState
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.StaffRole
import com.weldaza.fma.core.domain.mapper.toLocation
import com.weldaza.fma.core.domain.mapper.toStaffProfile
import com.galrelor.domain.apiModels.ClassTypeResponse
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Joins the trimmed date and end-time strings with one space, then parses them with
 * slashDateTimeFormat in the zone of location.timezoneId; a missing part, a parse error or an
 * invalid zone id gives null.
 */
val ClassTypeResponse.endTime: ZonedDateTime?
    get() = if (dateString != null && endTimeString !== null) try {
        val dateTimeString =
            "${dateString.trim()} ${endTimeString.trim()}"
        val parsedLocalDateTime =
            dateTimeString.parseLocalDateTime(DateFormats.slashDateTimeFormat)
        parsedLocalDateTime?.atZone(ZoneId.of(location.timezoneId))
    } catch (ignored: Exception) {
        null
    } else {
        null
    }

/**
 * Same steps as endTime, using startTimeString.
 */
private fun ClassTypeResponse.getStartTime(): ZonedDateTime? {
    return if (dateString != null && startTimeString != null) try {
        val dateTimeString =
            "${dateString.trim()} ${startTimeString.trim()}"
        val parsedLocalDateTime =
            dateTimeString.parseLocalDateTime(DateFormats.slashDateTimeFormat)
        parsedLocalDateTime?.atZone(ZoneId.of(location.timezoneId))
    } catch (ignored: Exception) {
        null
    } else {
        null
    }
}

/**
 * Ids 8 and 18 also match isPartial and isPending, so bookingState pairs this check with those.
 */
private fun ClassTypeResponse.isBookedStatus(): Boolean {
    return (status?.id == 1 ||
            status?.id == 8 ||
            status?.id == 18
            )
}

private fun ClassTypeResponse.isBookedOnly(): Boolean {
    return (status?.id == 1)
}

private fun ClassTypeResponse.isLateCancelGroup(): Boolean {
    return (status?.id == 2 ||
            status?.id == 16 ||
            status?.id == 12 ||
            status?.id == 14)
}

private fun ClassTypeResponse.isCancelled(): Boolean {
    return status?.id == 3
}

/**
 * Tests the staff id, not the status: staff id -1 makes bookingState return Unavailable before any
 * status check.
 */
private fun ClassTypeResponse.isEnrolling(): Boolean {
    return staff?.id == -1L
}

private fun ClassTypeResponse.isPending(): Boolean {
    return (status?.id == 18 || status?.id == 20)
}

private fun ClassTypeResponse.isCompletedStatus(): Boolean {
    return status?.id== 19 || status?.id== 5
}

private fun ClassTypeResponse.hasInPersonFormat(): Boolean {
    return contentFormats?.contains("InPerson") ?: false
}

private fun ClassTypeResponse.hasLivestreamFormat(): Boolean {
    return contentFormats?.contains("Livestream:Lorrenor") ?: false
}


private fun ClassTypeResponse.isDeclined(): Boolean = status?.id == 4

private fun ClassTypeResponse.isRejected(): Boolean = status?.id == 7

private fun ClassTypeResponse.isExpired(): Boolean = status?.id == 10

private fun ClassTypeResponse.isLateCancelled(): Boolean = status?.id == 16

private fun ClassTypeResponse.isEnrollable(): Boolean =
    status?.id == 6 || status?.id == 17 || status?.id == 20

private fun ClassTypeResponse.isCancelledByClient(): Boolean = status?.id == 6

/**
 * && binds tighter than ||, so status 13 alone is enough; otherwise waitlistID and
 * waitlistPosition must both be above 0, e.g. 5 and 2 give true for any status.
 */
private fun ClassTypeResponse.isOnWaitlist(): Boolean =
    status?.id == 13 || (waitlistID ?: 0) > 0 && waitlistPosition != null && (waitlistPosition
        ?: 0) > 0

private fun ClassTypeResponse.isPartial(): Boolean = status?.id == 8 || status?.id == 17

// The order of the checks decides which state wins when several apply.
private val ClassTypeResponse.bookingState: BookabilityState
    get() {
        // Traces: status 17 gives Loading, 8 gives BookablePaymentRequired, 6 gives Disabled, 18
        // gives PossibleCrossRegionalBookable and 20 gives Past. remainingSpaces is capacity minus
        // numberRegistered, so a capacity of 20 with 22 registered gives -2.
        return if (isEnrolling()) {
            BookabilityState.Unavailable
        } else if (isOnWaitlist()) {
            BookabilityState.Waitlisted(
                waitlistId = waitlistID ?: 0,
                waitlistPosition = waitlistPosition ?: 0,
                remainingSpaces = capacity - numberRegistered
            )
        } else if (isLateCancelGroup()) {
            // Ids 2, 12, 14 and 16 land here, with checkedIn true only for 16; visitId is the
            // first visit's siteVisitId, or 0 when visits is null.
            BookabilityState.Booked(
                visitId = visits?.get(0)?.siteVisitId ?: 0,
                checkedIn = isLateCancelled(),
                remainingSpaces = capacity - numberRegistered
            )
        } else if (isEnrollable() && isPartial()) {
            BookabilityState.Loading
        } else if (isCancelledByClient()) {
            BookabilityState.Disabled
        } else if (isBookedStatus() && isPartial()) {
            BookabilityState.BookablePaymentRequired(capacity - numberRegistered)
        } else if (isBookedOnly()) {
            BookabilityState.Bookable(remainingSpaces = capacity - numberRegistered)
        } else if (isCompletedStatus()) {
            BookabilityState.Full(remainingSpaces = capacity - numberRegistered)
        } else if (isCancelled()) {
            BookabilityState.BookedAtThisTime(remainingSpaces = capacity - numberRegistered)
        } else if (isRejected()) {
            BookabilityState.OverlappingWaitlist(remainingSpaces = capacity - numberRegistered)
        } else if (isDeclined()) {
            BookabilityState.OutsideWindow(remainingSpaces = capacity - numberRegistered)
        } else if (isExpired()) {
            BookabilityState.PrereqUnmet(remainingSpaces = capacity - numberRegistered)
        } else if (isPending()) {
            if (isEnrollable())
                BookabilityState.Past
            else
                BookabilityState.PossibleCrossRegionalBookable(remainingSpaces = capacity - numberRegistered)
        } else {
            BookabilityState.NotBookable(remainingSpaces = capacity - numberRegistered)
        }
    }

private val ClassTypeResponse.livestreamInfo: Livestream
    get() {
        // A null contentFormats gives LivestreamNone, and InPerson wins over livestream formats;
        // otherwise the Lorrenor entry picks LivestreamLorrenor and anything else picks
        // LivestreamOther, both using the first visit's livestreamLink or an empty URL.
        val livestream = if (this.contentFormats != null) {
            if (this.hasInPersonFormat()) {
                Livestream.LivestreamNone
            } else {
                if (this.hasLivestreamFormat()) {
                    Livestream.LivestreamLorrenor(livestreamUrl = this.visits?.get(0)?.livestreamLink
                        ?: "")
                } else {
                    Livestream.LivestreamOther(livestreamUrl = this.visits?.get(0)?.livestreamLink
                        ?: "")
                }
            }
        } else {
            null
        }

        return livestream ?: Livestream.LivestreamNone
    }

private fun ClassTypeResponse.getTimeSlot(): ScheduleTime {
    // Equal start and end strings, including both null, give a TbdSchedule on the start date or on
    // today.
    return if (this.startTimeString == this.endTimeString) {
        ScheduleTime.TbdSchedule( (getStartTime()?.toLocalDate() ?: LocalDate.now()))
    } else {
        // A side that cannot be parsed falls back to now truncated to the minute, e.g. a good
        // 09:00 start with a bad end time ends at the current minute.
        ScheduleTime.ScheduleRange(
            startDateTime = (getStartTime()
                ?: ZonedDateTime.now().withSecond(0).withNano(0)
                    ),
            endDateTime = (endTime
                ?: ZonedDateTime.now().withSecond(0).withNano(0)
                    )
        )
    }
}

/**
 * originalBookabilityStatusId keeps the raw status id, or 0 when it is absent, next to the derived
 * bookabilityState.
 */
val ClassTypeResponse.classSession
    get() = ClassEntity(
        id = id,
        programId = programId,
        classTypeId = classTypeId,
        classDescriptionId = classDescriptionId,
        name = name ?: "",
        description = description ?: "",
        capacity = capacity,
        location =location.toLocation(),
        dateTime = getTimeSlot(),
        resource = roomInfo,
        instructor = instructorState,
        bookabilityState = bookingState,
        originalBookabilityStatusId = status?.id ?: 0,
        prerequisiteNotes = prerequisiteNotes ?: "",
        contentFormat = livestreamInfo
    )

private val ClassTypeResponse.roomInfo: RoomState
    get() =
        this.room?.let {
            // NoRoom comes only from a null room; the string template turns a null name into the
            // text null.
            RoomState.Room("${it.name}")
        }
            ?: RoomState.NoRoom

private val ClassTypeResponse.instructorState: StaffRole
    get() =
        staff?.let {
            // Masked staff returns null from let, so the elvis yields NoStaff just as for missing
            // staff; otherwise the substitute flag picks Substitute or Named.
            if (it.isMasked) {
                null
            } else {
                if (substitute) {
                    StaffRole.Substitute(it.toStaffProfile())
                } else
                    StaffRole.Named(it.toStaffProfile())
            }
        } ?: StaffRole.NoStaff
