/*
 * Looks up the selected location's site id, fetches its appointment services and keeps only
 * services that can be booked online, optionally limited to the given service group ids. A
 * development flag picks which repository call is used. A site id of 0, or a missing studio
 * standard id, gives Failed. Any other non-success status passes through unchanged.
 */
package com.weldaza.fma.feature.book.appointment.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.book.appointment.data.repository.AppointmentRepository
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentServicesResponseStatus
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.lorrenor.dalrono.data.StandardIdSourceKeys

/**
 * Gets the appointment services for the selected location
 */
class GetAppointmentServices(
    private val appointmentRepository: AppointmentRepository,
    private val getSelectedLocation: GetSelectedLocation,
    private val getStandardId: GetStandardId
) : UseCase<List<Int>, AppointmentServicesResponseStatus> {

    /**
     * @param param filter services by service group id. If null or empty, does not filter by group ids
     */
    override suspend operator fun invoke(param: List<Int>?): AppointmentServicesResponseStatus {
        val serviceGroupIds = param ?: emptyList()
        val location = getSelectedLocation.asSuspending()
        val selectedSiteId = location.siteId
        // A site id of 0 counts as no selected site, so the method fails before calling the
        // repository.
        if (selectedSiteId == 0.toLong()) {
            return AppointmentServicesResponseStatus.Failed()
        }
        val siteIdStr = selectedSiteId.toString()
        val resultStatus = if (!DevelopmentFlags.DALRONO_APPT_SERVICES_LIST.isEnabled()) {
            appointmentRepository.getAppointmentServices(siteId = siteIdStr)
        } else {
            // If the studio standard id lookup returns null, resultStatus is null and becomes
            // Failed below.
            getStandardId(siteIdStr to StandardIdSourceKeys.STUDIO)?.let {
                appointmentRepository.getBusinessAppointmentServices(it)
            }
        }
        return when (resultStatus) {
            is AppointmentServicesResponseStatus.Success -> {
                // For example, with group ids [3, 7], a bookable service in group 7 is kept, while
                // services in group 5 or with a null group id are dropped. With an empty list,
                // every bookable service is kept.
                val services = resultStatus.response
                    .filter { service ->
                        service.bookableOnline && (serviceGroupIds.isEmpty() || serviceGroupIds.contains(service.serviceGroupId.value?.toInt()))
                    }
                AppointmentServicesResponseStatus.Success(services)
            }
            null -> AppointmentServicesResponseStatus.Failed()
            else -> resultStatus
        }
    }
}
