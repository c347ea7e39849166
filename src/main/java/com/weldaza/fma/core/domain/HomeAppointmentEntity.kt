/*
 * An appointment instance with a name, time, duration, location and staff role, compared and
 * hashed by value across all six fields. Nothing is validated, so any duration, including zero or
 * negative, is accepted.
 */
package com.weldaza.fma.core.domain

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class HomeAppointmentEntity(
    val appointmentInstanceId: Long,
    val name: String,
    val date: ScheduleTime,
    val durationInMinutes: Int,
    val location: HomeLocationEntity,
    val staff: StaffRole
) {
    /**
     * date, location and staff are compared through their own equals, so this result depends on
     * how those types define equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeAppointmentEntity) return false
        if (appointmentInstanceId != other.appointmentInstanceId) return false
        if (name != other.name) return false
        if (date != other.date) return false
        if (durationInMinutes != other.durationInMinutes) return false
        if (location != other.location) return false
        if (staff != other.staff) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appointmentInstanceId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + date.hashCode()
        // An Int hashes to its own value, so the duration is added directly, for example 45
        // minutes contributes 45.
        result = 31 * result + durationInMinutes
        result = 31 * result + location.hashCode()
        result = 31 * result + staff.hashCode()
        return result
    }

    override fun toString(): String =
        "HomeAppointmentEntity(appointmentInstanceId=$appointmentInstanceId, name=$name, date=$date, durationInMinutes=$durationInMinutes, location=$location, staff=$staff)"
}
