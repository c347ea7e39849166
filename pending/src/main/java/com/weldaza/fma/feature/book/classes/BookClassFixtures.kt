/*
 * Builds a fixed set of sample ClassEntity values, each pairing one booking state with a staff,
 * room, livestream and schedule variant for the book-classes feature. All of them are top-level
 * vals, so each is built once, when the file's properties are first initialized. At that moment
 * their times are read from the clock in the system default zone. Nearly every id, count, capacity
 * and address field is zero or empty, so only the named fields tell the fixtures apart.
 * signature50Class is the only public one, and nearbyDemoClass is derived from it.
 */
package com.weldaza.fma.feature.book.classes

import com.weldaza.fma.core.domain.AddressEntity
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.ClassLocation2
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.RoomState
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.core.domain.StaffRole
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The end time comes from a second ZonedDateTime.now() call, so the range is slightly longer than
 * the offset. For example, a start read at 10:00:00.000 might give an end near 10:15:00.001. This
 * fixture and waitlistableClass are the only ones with a LivestreamOther, and each passes it an
 * empty string. The three Waitlisted numbers are passed positionally as given.
 */
private val waitlistedClass = ClassEntity(
    0L,
    0L,
    0L,
    0L,
    className = "Waitlisted Class - with long class name",
    "",
    0,
    classLocation = ClassLocation2(
        0,
        0,
        0L,
        "",
        address = AddressEntity("", "", "", "", ""),
        "",
        "",
        timeZoneId = ZoneId.systemDefault()
    ),
    schedule = ScheduleTime.ScheduleRange(
        start = ZonedDateTime.now(),
        end = ZonedDateTime.now().plusMinutes(15)
    ),
    room = RoomState.NoRoom,
    staffRole = StaffRole.Named(StaffEntity(0L, "Sam Porter", "Sam", "Porter")),
    bookingState = BookabilityState.Waitlisted(1, 3, 2),
    capacity = 0,
    imageUrl = "",
    online = Livestream.LivestreamOther(""),
)

/**
 * Despite its class name, this fixture carries BookabilityState.Disabled. It has no staff, no room
 * and a 35-minute range.
 */
private val waitlistableClass = ClassEntity(
    0L,
    0L,
    0L,
    0L,
    className = "Waitlistable Class",
    "",
    0,
    classLocation = ClassLocation2(
        0,
        0,
        0L,
        "",
        address = AddressEntity("", "", "", "", ""),
        "",
        "",
        timeZoneId = ZoneId.systemDefault()
    ),
    schedule = ScheduleTime.ScheduleRange(
        start = ZonedDateTime.now(),
        end = ZonedDateTime.now().plusMinutes(35)
    ),
    room = RoomState.NoRoom,
    staffRole = StaffRole.NoStaff,
    bookingState = BookabilityState.Disabled,
    capacity = 0,
    imageUrl = "",
    online = Livestream.LivestreamOther(""),
)

/**
 * This fixture differs from bookedClass in its checkedIn = true flag, its long Room2 name, its
 * 60-minute range and its unnamed booked count. Keep the flag in mind when comparing the two
 * cases.
 */
private val checkedInClass = ClassEntity(
    0L,
    0L,
    0L,
    0L,
    className = "Checked In Class",
    "",
    0,
    classLocation = ClassLocation2(
        0,
        0,
        0L,
        "",
        address = AddressEntity("", "", "", "", ""),
        "",
        "",
        timeZoneId = ZoneId.systemDefault()
    ),
    schedule = ScheduleTime.ScheduleRange(
        start = ZonedDateTime.now(),
        end = ZonedDateTime.now().plusMinutes(60)
    ),
    room = RoomState.Room2("Super long office name"),
    staffRole = StaffRole.Named(StaffEntity(0L, "Tom Hale", "Tom", "Hale")),
    bookingState = BookabilityState.Booked(1, checkedIn = true, 5),
    capacity = 0,
    imageUrl = "",
    online = Livestream.LivestreamNone,
)

/**
 * This is the non-checked-in Booked case, with totalBooked = 4. It also has a long class name and
 * the longest range here, at 120 minutes.
 */
private val bookedClass = ClassEntity(
    0L,
    0L,
    0L,
    0L,
    className = "Booked Class - with long class name",
    "",
    0,
    classLocation = ClassLocation2(
        0,
        0,
        0L,
        "",
        address = AddressEntity("", "", "", "", ""),
        "",
        "",
        timeZoneId = ZoneId.systemDefault()
    ),
    schedule = ScheduleTime.ScheduleRange(
        start = ZonedDateTime.now(),
        end = ZonedDateTime.now().plusMinutes(120)
    ),
    room = RoomState.NoRoom,
    staffRole = StaffRole.Named(StaffEntity(0L, "Nina Brooks", "Nina", "Brooks")),
    bookingState = BookabilityState.Booked(1, checkedIn = false, totalBooked = 4),
    capacity = 0,
    imageUrl = "",
    online = Livestream.LivestreamNone,
)

/**
 * This is the only public fixture. nearbyDemoClass copies it, so any change here also reaches that
 * fixture. The staff entry has an empty last name, and the booking state is Bookable(7).
 */
val signature50Class = ClassEntity(
    0L,
    0L,
    0L,
    0L,
    className = "Signature50: full body",
    "",
    0,
    classLocation = ClassLocation2(
        0,
        0,
        0L,
        "",
        address = AddressEntity("", "", "", "", ""),
        "",
        "",
        timeZoneId = ZoneId.systemDefault()
    ),
    schedule = ScheduleTime.ScheduleRange(
        start = ZonedDateTime.now(),
        end = ZonedDateTime.now().plusMinutes(60)
    ),
    room = RoomState.Room2("Room 2"),
    staffRole = StaffRole.Named(StaffEntity(0L, "Lena", "Lena", "")),
    bookingState = BookabilityState.Bookable(7),
    capacity = 0,
    imageUrl = "",
    online = Livestream.LivestreamNone,
)

/**
 * copy keeps every field of signature50Class, including its already-read start and end instants,
 * so both fixtures share the same times. It replaces only distance and the location, whose name
 * becomes "Demo location". This val must stay below signature50Class: top-level properties in a
 * file initialize in textual order. If it were moved above, the copy would read a property that is
 * not yet set.
 */
private val nearbyDemoClass = signature50Class.copy(
    distance = "1.0 mi",
    classLocation = ClassLocation2(
        0,
        0,
        0L,
        "",
        address = AddressEntity("", "", "", "", ""),
        name = "Demo location",
        "",
        timeZoneId = ZoneId.systemDefault()
    ),
)

/**
 * This fixture has a Substitute staff role with Bookable(0) and a 15-minute range.
 */
private val bookableClass = ClassEntity(
    0L,
    0L,
    0L,
    0L,
    className = "Bookable Class",
    "",
    0,
    classLocation = ClassLocation2(
        0,
        0,
        0L,
        "",
        address = AddressEntity("", "", "", "", ""),
        "",
        "",
        timeZoneId = ZoneId.systemDefault()
    ),
    schedule = ScheduleTime.ScheduleRange(
        start = ZonedDateTime.now(),
        end = ZonedDateTime.now().plusMinutes(15)
    ),
    room = RoomState.NoRoom,
    staffRole = StaffRole.Substitute(StaffEntity(0L, "Rita Lane", "Rita", "Lane")),
    bookingState = BookabilityState.Bookable(0),
    capacity = 0,
    imageUrl = "",
    online = Livestream.LivestreamNone,
)

/**
 * This fixture has Full(0) with a named staff member and a 45-minute range.
 */
private val fullClass = ClassEntity(
    0L,
    0L,
    0L,
    0L,
    className = "Full Class",
    "",
    0,
    classLocation = ClassLocation2(
        0,
        0,
        0L,
        "",
        address = AddressEntity("", "", "", "", ""),
        "",
        "",
        timeZoneId = ZoneId.systemDefault()
    ),
    schedule = ScheduleTime.ScheduleRange(
        start = ZonedDateTime.now(),
        end = ZonedDateTime.now().plusMinutes(45)
    ),
    room = RoomState.NoRoom,
    staffRole = StaffRole.Named(StaffEntity(0L, "Julia Marsh", "Julia", "Marsh")),
    bookingState = BookabilityState.Full(0),
    capacity = 0,
    imageUrl = "",
    online = Livestream.LivestreamNone,
)

/**
 * This fixture has the Unavailable booking state, with no staff, no room and no livestream.
 */
private val canceledClass = ClassEntity(
    0L,
    0L,
    0L,
    0L,
    className = "Canceled Class",
    "",
    0,
    classLocation = ClassLocation2(
        0,
        0,
        0L,
        "",
        address = AddressEntity("", "", "", "", ""),
        "",
        "",
        timeZoneId = ZoneId.systemDefault()
    ),
    schedule = ScheduleTime.ScheduleRange(
        start = ZonedDateTime.now(),
        end = ZonedDateTime.now().plusMinutes(30)
    ),
    room = RoomState.NoRoom,
    staffRole = StaffRole.NoStaff,
    bookingState = BookabilityState.Unavailable,
    capacity = 0,
    imageUrl = "",
    online = Livestream.LivestreamNone,
)

/**
 * The substitute's StaffEntity id is -1L, while every other StaffEntity in this file uses 0L. That
 * makes this fixture the one case where the staff id differs.
 */
private val bookableWithSubClass = ClassEntity(
    0L,
    0L,
    0L,
    0L,
    className = "Bookable with Sub",
    "",
    0,
    classLocation = ClassLocation2(
        0,
        0,
        0L,
        "",
        address = AddressEntity("", "", "", "", ""),
        "",
        "",
        timeZoneId = ZoneId.systemDefault()
    ),
    schedule = ScheduleTime.ScheduleRange(
        start = ZonedDateTime.now(),
        end = ZonedDateTime.now().plusMinutes(30)
    ),
    room = RoomState.NoRoom,
    staffRole = StaffRole.Substitute(StaffEntity(-1L, "Sam Porter", "Sam", "Porter")),
    bookingState = BookabilityState.Bookable(2),
    capacity = 0,
    imageUrl = "",
    online = Livestream.LivestreamNone,
)

/**
 * This fixture has NotBookable(3) with a named staff member and a 70-minute range.
 */
private val notBookableClass = ClassEntity(
    0L,
    0L,
    0L,
    0L,
    className = "Not Bookable Class",
    "",
    0,
    classLocation = ClassLocation2(
        0,
        0,
        0L,
        "",
        address = AddressEntity("", "", "", "", ""),
        "",
        "",
        timeZoneId = ZoneId.systemDefault()
    ),
    schedule = ScheduleTime.ScheduleRange(
        start = ZonedDateTime.now(),
        end = ZonedDateTime.now().plusMinutes(70)
    ),
    room = RoomState.NoRoom,
    staffRole = StaffRole.Named(StaffEntity(0L, "Omar Reed", "Omar", "Reed")),
    bookingState = BookabilityState.NotBookable(3),
    capacity = 0,
    imageUrl = "",
    online = Livestream.LivestreamNone,
)

/**
 * This is the only fixture with a TbdSchedule. It holds just a LocalDate from LocalDate.now() in
 * the system default zone, with no start or end. Code that reads ScheduleTime must handle this
 * branch separately from ScheduleRange.
 */
private val classForLater = ClassEntity(
    0L,
    0L,
    0L,
    0L,
    className = "Class for later",
    "",
    0,
    classLocation = ClassLocation2(
        0,
        0,
        0L,
        "",
        address = AddressEntity("", "", "", "", ""),
        "",
        "",
        timeZoneId = ZoneId.systemDefault()
    ),
    schedule = ScheduleTime.TbdSchedule(
        date = LocalDate.now()
    ),
    room = RoomState.Room2("Room somewhere"),
    staffRole = StaffRole.NoStaff,
    bookingState = BookabilityState.Bookable(1),
    capacity = 0,
    imageUrl = "",
    online = Livestream.LivestreamNone,
)
