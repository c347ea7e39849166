package com.galrelor.domain.apiModels

/** A booked (or requested) appointment in the booking response; times are ISO date-time strings. */
data class RestAppointment(
    val id: String,
    val programId: String? = null,
    val appointmentTypeId: String? = null,
    val staffId: String? = null,
    val locationId: String? = null,
    val clientId: String? = null,
    val status: String? = null,
    val timeRange: RestTimeRange? = null,
) {
    data class RestTimeRange(
        val startTime: String? = null,
        val endTime: String? = null,
    )
}
