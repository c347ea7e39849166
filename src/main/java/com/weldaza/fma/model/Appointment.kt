/*
 * Holds one appointment as an immutable, Serializable value; clientId is transient, so Java
 * serialization drops it and a deserialized copy has it null. Its read-only properties give other
 * names for id and the add-on count, and they parse the date strings anew on each read. The nested
 * Builder changes the value only by copying it.
 */
package com.weldaza.fma.model

import com.weldaza.fma.core.domain.SubscriberClientId
import java.io.Serializable
import java.time.LocalDateTime

/**
 * A booked or to-be-booked appointment. Date-times are ISO strings in the studio's time.
 */
data class Appointment(
    val id: Long? = null,
    val startDateTime: String? = null,
    val endDateTime: String? = null,
    val program: Program? = null,
    val sessionType: SessionType? = null,
    val location: Location? = null,
    val staff: Staff? = null,
    @Transient val clientId: SubscriberClientId? = null,
    val notes: String? = null,
    val appointmentAddonCount: Int = 0,
) : Serializable {

    val appointmentID: Long? get() = id

    val numAddOns: Int get() = appointmentAddonCount

    val localStartDateTime: LocalDateTime? get() = startDateTime.toLocalDateTimeOrNull()

    val localEndDateTime: LocalDateTime? get() = endDateTime.toLocalDateTimeOrNull()

    class Builder {
        // Each setter swaps in a copy with one field changed, so an instance that build already
        // returned never changes; fields without a setter keep their defaults.
        private var appointment = Appointment()

        fun setSessionType(sessionType: SessionType?) = apply { appointment = appointment.copy(sessionType = sessionType) }
        fun setStaff(staff: Staff?) = apply { appointment = appointment.copy(staff = staff) }
        fun setLocation(location: Location?) = apply { appointment = appointment.copy(location = location) }
        fun setNotes(notes: String?) = apply { appointment = appointment.copy(notes = notes) }
        fun setStartDateTimeString(value: String?) = apply { appointment = appointment.copy(startDateTime = value) }
        fun build(): Appointment = appointment
    }
}
