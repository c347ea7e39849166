package com.weldaza.fma.model

import java.io.Serializable
import java.time.LocalDateTime
import java.util.Date

/**
 * An appointment slot: a staff member offering a session type at a location, bookable from the
 * start until the bookable end. Date-times are ISO strings in the studio's time.
 */
data class ScheduleItem(
    val id: Int? = null,
    val staff: Staff? = null,
    val sessionType: SessionType? = null,
    val startDateTimeString: String? = null,
    val endDateTimeString: String? = null,
    val bookableEndDateTimeString: String? = null,
    val location: Location? = null,
    val staffDuration: Int? = null,
    val activeTimes: List<Long>? = null,
) : Serializable {

    /** The bookable times, filled in from [activeTimes] by the screen that lists them. */
    var bookableTimes: List<Time>? = null

    val localStartDateTime: LocalDateTime? get() = startDateTimeString.toLocalDateTimeOrNull()

    val localEndDateTime: LocalDateTime? get() = endDateTimeString.toLocalDateTimeOrNull()

    val localBookableEndDateTime: LocalDateTime? get() = bookableEndDateTimeString.toLocalDateTimeOrNull()

    /** The start and the bookable end as dates (null when missing or malformed), as the slot splitting reads them. */
    val startDateTime: Date? = startDateTimeString.toDateOrNull()

    val bookableEndDateTime: Date? = bookableEndDateTimeString.toDateOrNull()

    /** A builder that starts from this item. */
    val builder: Builder get() = Builder(this)

    class Builder(private var item: ScheduleItem = ScheduleItem()) {

        fun setStaff(staff: Staff?) = apply { item = item.copy(staff = staff) }
        fun setSessionType(sessionType: SessionType?) = apply { item = item.copy(sessionType = sessionType) }
        fun setLocation(location: Location?) = apply { item = item.copy(location = location) }
        fun setStartDateTimeString(value: String?) = apply { item = item.copy(startDateTimeString = value) }
        fun setEndDateTimeString(value: String?) = apply { item = item.copy(endDateTimeString = value) }
        fun setBookableEndDateTimeString(value: String?) = apply { item = item.copy(bookableEndDateTimeString = value) }
        fun build(): ScheduleItem = item
    }
}
