/*
 * Converts an appointment API response into an AppointmentTypeVisit by setting each property on a
 * newly constructed object. Where a response field is null, it substitutes 0, 0L, an empty Staff
 * or an empty array; the text and date fields are copied as they are.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.AppointmentStatus
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.Staff
import com.galrelor.domain.apiModels.GetAppointmentResponse

fun GetAppointmentResponse.toAppointmentTypeVisit(): AppointmentTypeVisit {
    return AppointmentTypeVisit().apply {
        // Inside apply, each source field is read through this@toAppointmentTypeVisit so that it
        // comes from the response, and the assignments go to the new visit. A null id becomes 0.
        AppointmentTypeID = this@toAppointmentTypeVisit.appointmentTypeId?.toInt() ?: 0
        AppointmentTypeDescription = this@toAppointmentTypeVisit.appointmentTypeDescription
        Name = this@toAppointmentTypeVisit.name
        Staff = this@toAppointmentTypeVisit.staff ?: Staff()
        val statuses = this@toAppointmentTypeVisit.statuses
        // A null status list becomes an empty array, so Statuses is never set to null here.
        Statuses = statuses?.toTypedArray<AppointmentStatus>() ?: emptyArray()
        VisitDataId = this@toAppointmentTypeVisit.visitDataId?.toInt() ?: 0
        Notes = this@toAppointmentTypeVisit.notes
        // SiteVisitID is the only id converted with toLong; the other ids go through toInt.
        SiteVisitID = this@toAppointmentTypeVisit.siteVisitId?.toLong() ?: 0L
        UserID = this@toAppointmentTypeVisit.userId?.toInt() ?: 0
        SiteName = this@toAppointmentTypeVisit.siteName
        LocationName = this@toAppointmentTypeVisit.locationName
        SiteLocationID = this@toAppointmentTypeVisit.siteLocationId?.toInt() ?: 0
        SiteID = this@toAppointmentTypeVisit.siteId?.toInt() ?: 0
        Date = this@toAppointmentTypeVisit.date
        StartTime = this@toAppointmentTypeVisit.startTime
        EndTime = this@toAppointmentTypeVisit.endTime
        ProgramType = this@toAppointmentTypeVisit.programType
    }
}
