package com.galrelor.domain.apiModels

import com.weldaza.fma.core.data.remote.model.AppointmentStatus
import com.galrelor.domain.Staff

/**
 * One booked appointment as the Connect appointment API returns it (AppointmentVisitApi
 * .getAppointment): ids as the API sends them, the staff, its statuses, and its date, start and end
 * as ISO date-time strings in the location's zone.
 */
data class GetAppointmentResponse(
    val appointmentTypeId: String? = null,
    val appointmentTypeDescription: String? = null,
    val name: String? = null,
    val staff: Staff? = null,
    val statuses: List<AppointmentStatus>? = null,
    val visitDataId: String? = null,
    val notes: String? = null,
    val siteVisitId: String? = null,
    val userId: String? = null,
    val siteName: String? = null,
    val locationName: String? = null,
    val siteLocationId: String? = null,
    val siteId: String? = null,
    val date: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val programType: String? = null,
)
