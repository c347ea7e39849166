/*
 * Details of one eligible pass; every field is nullable, including the credit counts and date
 * strings.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

data class AppointmentEligiblePassDetails(
    val id: String?,
    val name: String?,
    val remainingCredits: Int?,
    val initialCredits: Int?,
    val activeDate: String?,
    val expirationDate: String?
)
