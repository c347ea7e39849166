/*
 * Result of loading appointment services: Success holds the list, and Failed holds an optional
 * message.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

sealed class AppointmentServicesResponseStatus {
    class Success(val response: List<AppointmentService>) : AppointmentServicesResponseStatus()

    class Failed(val message: String? = null) : AppointmentServicesResponseStatus()

}
