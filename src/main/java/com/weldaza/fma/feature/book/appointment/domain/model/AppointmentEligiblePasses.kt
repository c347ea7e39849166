/*
 * Eligible passes for one service id; both fields may be null.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

data class AppointmentEligiblePasses (
    val serviceId: String?,
    val eligiblePasses: List<AppointmentEligiblePassDetails>?
)
