package app.booking.mapper

import app.booking.schedule.UserCalendar
import com.weldaza.fma.core.domain.Calendar2

/**
 * Only id and name are carried over into the Calendar2.
 */
fun UserCalendar.toLabeledValue() =
    Calendar2(
        id = id,
        name = name
    )

/**
 * Keeps the order of the input list.
 */
fun List<UserCalendar>.toLabeledValues() =
    this.map { it.toLabeledValue() }
