@file:JvmName("ClassTypeObjectMapperKt")

package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.RoomState
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.StaffRole
import com.galrelor.domain.ClassTypeObject

/**
 * Yields Room with the room's name when a room is present, otherwise NoRoom.
 */
fun mapRoom(classTypeObject: ClassTypeObject): RoomState {
    return if (classTypeObject.room != null) RoomState.Room("${classTypeObject.room.name}") else RoomState.NoRoom
}

/**
 * Checks run top to bottom and the first true one decides, so a cancelled class that is also
 * booked maps to Unavailable. Every state with remainingSpaces computes capacity minus
 * numberRegistered without clamping: capacity 20 with 18 registered gives 2, and with 22
 * registered gives -2.
 */
fun mapBookingStatus(classTypeObject: ClassTypeObject): BookabilityState {
    return when {
        classTypeObject.isCancelled -> BookabilityState.Unavailable
        classTypeObject.onTheWaitlist() -> BookabilityState.Waitlisted(
            waitlistId = classTypeObject.waitlistID,
            waitlistPosition = classTypeObject.waitlistPosition,
            remainingSpaces = classTypeObject.capacity - classTypeObject.numberRegistered
        )
        // Takes the visit id from the first visit, so a booked class is expected to carry at least
        // one visit; indexing an empty result throws.
        classTypeObject.isBooked -> BookabilityState.Booked(
            visitId = classTypeObject.getVisits()[0].siteVisitId,
            checkedIn = classTypeObject.isSignedIn,
            remainingSpaces = classTypeObject.capacity - classTypeObject.numberRegistered,
        )
        classTypeObject.isWaitlistable && classTypeObject.requiresPayment() -> BookabilityState.Loading
        classTypeObject.isWaitlistableWithoutPayment -> BookabilityState.Disabled
        classTypeObject.isBookable && classTypeObject.requiresPayment() -> BookabilityState.BookablePaymentRequired(
            remainingSpaces = classTypeObject.capacity - classTypeObject.numberRegistered
        )
        classTypeObject.isBookableWithoutPayment -> BookabilityState.Bookable(
            remainingSpaces = classTypeObject.capacity - classTypeObject.numberRegistered
        )
        classTypeObject.isFull -> BookabilityState.Full(
            remainingSpaces = classTypeObject.capacity - classTypeObject.numberRegistered
        )
        classTypeObject.isBookedAtThisTime -> BookabilityState.BookedAtThisTime(
            remainingSpaces = classTypeObject.capacity - classTypeObject.numberRegistered
        )
        classTypeObject.isOverlappingWaitlist -> BookabilityState.OverlappingWaitlist(
            remainingSpaces = classTypeObject.capacity - classTypeObject.numberRegistered
        )
        classTypeObject.isOutsideWindow -> BookabilityState.OutsideWindow(
            remainingSpaces = classTypeObject.capacity - classTypeObject.numberRegistered
        )
        classTypeObject.isPrereqUnmet -> BookabilityState.PrereqUnmet(
            remainingSpaces = classTypeObject.capacity - classTypeObject.numberRegistered
        )
        // Reached only when every earlier flag was false; cross-regional classes then split again
        // on isWaitlistable.
        classTypeObject.isCrossRegional -> {
            when {
                classTypeObject.isWaitlistable -> {
                    BookabilityState.Past
                }
                else -> {
                    BookabilityState.PossibleCrossRegionalBookable(
                        remainingSpaces = classTypeObject.capacity - classTypeObject.numberRegistered
                    )
                }
            }
        }
        else -> {
            // Fallback when no flag matched, still carrying the computed remaining spaces.
            BookabilityState.NotBookable(
                remainingSpaces = classTypeObject.capacity - classTypeObject.numberRegistered
            )
        }
    }
}

fun mapInstructor(classTypeObject: ClassTypeObject): StaffRole {
    // A missing or masked staff member gives NoStaff. Otherwise the substitute flag picks
    // Substitute or Named, both built from the same staff profile.
    return if (classTypeObject.staff == null || classTypeObject.staff.isMasked) StaffRole.NoStaff else {
        if (classTypeObject.substitute) {
            StaffRole.Substitute(staff = classTypeObject.staff.toStaffProfile())
        } else {
            StaffRole.Named(staff = classTypeObject.staff.toStaffProfile())
        }
    }
}

/**
 * Yields one entry per assistant in list order: masked ones become NoStaff and all others become
 * Assistant, since both remaining branches build the same value. A null list gives an empty list.
 */
private fun mapAssistants(classTypeObject: ClassTypeObject): List<StaffRole> {
    return classTypeObject.assistants?.map {
        when {
            it.isMasked -> StaffRole.NoStaff
            it.isAssistant() -> StaffRole.Assistant(it.toStaffProfile())
            else -> StaffRole.Assistant(it.toStaffProfile())
        }
    } ?: listOf()
}

fun mapSchedule(classTypeObject: ClassTypeObject): ScheduleTime {
    // Identical start and end time strings mark an undecided time, so only the start date is kept;
    // any difference yields the full start-to-end range.
    return if (classTypeObject.startTimeString == classTypeObject.endTimeString) {
        ScheduleTime.TbdSchedule(startDate = classTypeObject.startDateTime.toLocalDate())
    } else {
        ScheduleTime.ScheduleRange(
            startDateTime = classTypeObject.startDateTime,
            endDateTime = classTypeObject.endDateTime,
        )
    }
}

fun mapStreamingType(classTypeObject: ClassTypeObject): Livestream {
    // A null contentFormats or an in-person class yields no livestream. Otherwise
    // isLorrenorLivestream picks the Lorrenor variant and anything else falls to Other. Either way
    // the link comes from the first visit, and a null visits list or null link becomes an empty
    // string.
    val livestream = when {
        classTypeObject.contentFormats != null -> {
            if (classTypeObject.isInPerson) {
                Livestream.LivestreamNone
            } else {
                when {
                    classTypeObject.isLorrenorLivestream -> {
                        Livestream.LivestreamLorrenor(classTypeObject.visits?.get(0)?.livestreamLink.orEmpty())
                    }
                    else -> {
                        Livestream.LivestreamOther(classTypeObject.visits?.get(0)?.livestreamLink.orEmpty())
                    }
                }
            }
        }
        else -> Livestream.LivestreamNone
    }
    return livestream ?: Livestream.LivestreamNone
}

fun ClassTypeObject.toDomainClass(): ClassEntity {
    // Ids are converted to Long, and a null description or prerequisite notes become empty
    // strings. The raw status id is kept next to the derived bookability state.
    return ClassEntity(
        id = id.toLong(),
        programId = programId.toLong(),
        classTypeId = classTypeId.toLong(),
        classDescriptionId = classDescriptionId.toLong(),
        name = name,
        description = description ?: "",
        capacity = capacity,
        location = location.toLocation(),
        dateTime = mapSchedule(this),
        resource = mapRoom(this),
        instructor = mapInstructor(this),
        bookabilityState = mapBookingStatus(this),
        originalBookabilityStatusId = status.id,
        prerequisiteNotes = prerequisiteNotes ?: "",
        contentFormat = mapStreamingType(this),
        assistants = mapAssistants(classTypeObject = this),
    )
}
