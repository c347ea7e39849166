package app.booking.mapper

import app.booking.schedule.UserCalendar
import com.weldaza.fma.core.domain.DeviceCalendar

/**
 * Only id and name are carried over into the DeviceCalendar.
 */
fun UserCalendar.toLabeledValue() =
    DeviceCalendar(
        id = id,
        name = name
    )

/**
 * Keeps the order of the input list.
 */
fun List<UserCalendar>.toLabeledValues() =
    this.map { it.toLabeledValue() }
