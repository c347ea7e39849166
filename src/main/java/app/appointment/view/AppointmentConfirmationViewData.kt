/*
 * Holds what a booking confirmation shows: a start time with its zone id, a duration gated by
 * showDuration, and optional service and add-on names and prices.
 */
package app.appointment.view

import java.time.LocalDateTime

data class AppointmentConfirmationViewData(
    val duration: Int,
    val selectedStartTime: LocalDateTime,
    val timeZoneId: String,
    val showDuration: Boolean,
    val serviceTypeName: String?,
    val serviceCartItemName: String?,
    val serviceCartItemPrice: Double?,
    val addOnServiceCartItemName: String?,
    val addOnServiceCartItemPrice: Double?
) {
}
