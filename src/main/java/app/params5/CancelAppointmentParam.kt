/*
 * Carries the id of the appointment to cancel, with an optional site id.
 */
package app.params5

data class CancelAppointmentParam(
    val appointmentId: Long,
    val siteId: String? = null
)
