package com.galrelor.domain.apiModels

/**
 * Free time of each staff member for a service (BookableTimeApi.getStaffBookableTimeRanges):
 * bookableTimeRanges by staff id, then by day (yyyy-MM-dd); the service each staff member gives with
 * its duration; the times of day a booking may start at ("HH:mm:ss"); and the server's errors.
 */
data class StaffBookableTimeRangesResponse(
    val bookableTimeRanges: Map<String, Map<String, List<BookableTimeRange>>>? = null,
    val staffAppointmentTypes: Map<String, List<StaffAppointmentType>>? = null,
    val activeTimes: List<String>? = null,
    val errors: List<String>? = null,
) {
    /** One free range, as ISO date-times. */
    data class BookableTimeRange(
        val startDateTime: String = "",
        val endDateTime: String = "",
    )

    data class StaffAppointmentType(
        val id: Long? = null,
        val duration: Int? = null,
        val name: String? = null,
    )
}
