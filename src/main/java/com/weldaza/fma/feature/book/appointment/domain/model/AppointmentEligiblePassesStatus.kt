/*
 * Result of loading eligible passes: Success holds a list of passes per service, and Failed holds
 * an optional message.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

sealed class AppointmentEligiblePassesStatus {
    class Success(val response: List<AppointmentEligiblePasses>): AppointmentEligiblePassesStatus()
    class Failed(val message: String? = null): AppointmentEligiblePassesStatus()
}
