package app.params2

import java.util.Date

/**
 * Parameters for creating an appointment
 */
data class BookAppointmentParam(
    val sessionTypeId: String,
    val staffId: String,
    val locationId: String?,
    val startTime: Date,
    val endTime: Date,
    val notes: String
)
