package com.weldaza.fma.feature.book.appointment.data.repository

import com.weldaza.fma.core.domain.AppointmentResult
import com.weldaza.fma.core.domain.BookingState
import com.weldaza.fma.core.domain.LocationsResult
import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentAddOnServicesResponseStatus
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentBookableTimesResponseStatus
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentEligiblePassesStatus
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentServicesResponseStatus
import com.weldaza.fma.feature.book.appointment.domain.model.PricingOptionsStatus
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.SessionType
import java.util.Date

/**
 * Booking data source for the appointment interactors. Connect lookups take site, location and
 * service type ids as decimal strings, while the newer lookups take standard ids.
 */
interface AppointmentRepository {

    /**
     * Takes the same site, visit and user ids as getVisit.
     */
    suspend fun isVisitValid(siteId: String, visitId: String, userId: String): Boolean

    suspend fun getVisit(siteId: String, visitId: String, userId: String): AppointmentResult

    /**
     * getAppointmentServices provides appointment services for a site.
     */
    suspend fun getAppointmentServices(siteId: String): AppointmentServicesResponseStatus

    /**
     * Books an appointment.
     */
    suspend fun bookAppointment(
        sessionTypeId: String,
        staffId: String,
        startTime: Date,
        endTime: Date,
        notes: String?,
        userId: String,
        locationId: String,
        siteId: String,
    ): BookingState

    /**
     * Retrieves eligible passes for appointment services at a location.
     */
    suspend fun getAppointmentEligiblePasses(
        locationId: String,
        appointmentServiceIds: List<String>,
        startTime: String? = null,
        endTime: String? = null,
    ): AppointmentEligiblePassesStatus

    /** Returns add-on services for a specific appointment type by site and location */
    suspend fun getAddOnServices(
        siteId: String,
        locationId: String,
        appointmentTypeId: String,
    ): AppointmentAddOnServicesResponseStatus

    /**
     * Returns the pricing options for a specific appointment type.
     */
    suspend fun getPricingOptions(appointmentTypeStandardId: String): PricingOptionsStatus

    /**
     * Returns available appointment times for the appointment request.
     */
    suspend fun getBookableTimes(
        siteId: String,
        location: Location,
        sessionType: SessionType,
        startDateTime: String,
        endDateTime: String,
        staffId: Array<Long>,
    ): AppointmentBookableTimesResponseStatus

    /**
     * getBusinessAppointmentServices provides appointment services for a business.
     */
    suspend fun getBusinessAppointmentServices(businessStandardId: StandardIdDataModel): AppointmentServicesResponseStatus

    /**
     * getLocationAddOnServices returns add-on services by location and appointment type standard ids.
     */
    suspend fun getLocationAddOnServices(
        locationStandardId: StandardIdDataModel,
        appointmentTypeStandardId: StandardIdDataModel,
    ): AppointmentAddOnServicesResponseStatus

    /**
     * GetAppointmentLocation passes the business (STUDIO) standard id here and then searches the
     * returned locations for the selected location's standard id.
     */
    suspend fun getBusinessLocations(studioStandardId: String): LocationsResult
}
