/*
 * Result of loading add-on services: Success carries the list, and Failed carries an optional
 * message that defaults to null.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

sealed class AppointmentAddOnServicesResponseStatus {
    class Success(val response: List<AppointmentAddOnService>): AppointmentAddOnServicesResponseStatus()
    class Failed(val message: String? = null): AppointmentAddOnServicesResponseStatus()
}
