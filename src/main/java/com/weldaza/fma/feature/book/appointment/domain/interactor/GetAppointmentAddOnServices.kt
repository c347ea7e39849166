/*
 * Fetches add-on services for an appointment type and keeps only those bookable online. A
 * ConnectAddOnParam is resolved to site and location ids, taken from the param or from the
 * selected location, and sent to getAddOnServices. A DalroNoAddOnParam passes its standard-id
 * models to getLocationAddOnServices. Invalid input yields Failed without calling the repository.
 */
package com.weldaza.fma.feature.book.appointment.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.book.appointment.data.repository.AppointmentRepository
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentAddOnServicesResponseStatus
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import app.params.AddOnParam

class GetAppointmentAddOnServices(
    private val appointmentRepository: AppointmentRepository,
    private val getSelectedLocation: GetSelectedLocation,
) : UseCase<AddOnParam, AppointmentAddOnServicesResponseStatus> {

    override suspend operator fun invoke(param: AddOnParam?): AppointmentAddOnServicesResponseStatus {
        // A null param is treated as a caller error and throws, rather than returning Failed.
        if (param == null) throw IllegalArgumentException()
        return when (param) {
            is AddOnParam.ConnectAddOnParam -> {
                // Both ids come from the selected location unless the param carries both
                val siteId: Long?
                val locationId: Long?
                if (param.siteId != null && param.locationId != null) {
                    siteId = param.siteId
                    locationId = param.locationId
                } else {
                    // If either id is missing from the param, both are taken from the selected
                    // location, so a lone id on the param is discarded.
                    val activeLocation = getSelectedLocation.asSuspending()
                    siteId = activeLocation.siteId
                    locationId = activeLocation.locationId
                }
                // Zero counts as an unset id. For example, serviceTypeId 0 gives Failed before any
                // repository call.
                if (param.serviceTypeId == 0 || siteId == 0L || locationId == 0L) AppointmentAddOnServicesResponseStatus.Failed()
                else {
                    val status = appointmentRepository.getAddOnServices(
                        siteId.toString(),
                        locationId.toString(),
                        param.serviceTypeId.toString()
                    )
                    // Only Success is rebuilt, keeping the items whose isBookableOnline is true.
                    // Every other status is returned unchanged.
                    if (status is AppointmentAddOnServicesResponseStatus.Success) {
                        AppointmentAddOnServicesResponseStatus.Success(status.response
                            .filter { it.isBookableOnline })
                    } else status
                }
            }

            is AddOnParam.DalroNoAddOnParam -> {
                val location = param.locationStandardIdModel
                val appointmentType = param.appointmentTypeStandardIdModel
                val locationStandardId = location.standardId
                val appoimentStandardId = appointmentType.standardId
                // Both standard ids must be non-null and non-empty. The whole models, not just
                // these ids, are then passed to the repository.
                if (locationStandardId.isNullOrEmpty() || appoimentStandardId.isNullOrEmpty()) {
                    AppointmentAddOnServicesResponseStatus.Failed()
                } else {
                    val status = appointmentRepository.getLocationAddOnServices(
                        location,
                        appointmentType
                    )
                    // Applies the same online-bookable filter as the Connect branch.
                    if (status is AppointmentAddOnServicesResponseStatus.Success) {
                        AppointmentAddOnServicesResponseStatus.Success(status.response
                            .filter { it.isBookableOnline })
                    } else status
                }
            }
        }
    }
}
