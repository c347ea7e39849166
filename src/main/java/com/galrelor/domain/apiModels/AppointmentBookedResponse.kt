package com.galrelor.domain.apiModels

/**
 * Answer to a booking request: the booked appointments by id, the requests queued for approval,
 * and the server's error messages when nothing was booked.
 */
data class AppointmentBookedResponse(
    val appointments: Map<String, RestAppointment>? = null,
    val requests: List<RestAppointment>? = null,
    val errorMessages: List<String> = emptyList(),
)
