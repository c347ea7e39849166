/*
 * Use case that loads the staff who offer a given appointment type at the selected location. The
 * type id must be present, and the location must have non-zero site and location ids before the
 * repository is called.
 */
package com.weldaza.fma.feature.staff.domain.interactor

import app.datasource.StaffRepository
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import staff.state.StaffState

class GetStaffForAppointmentType(
    private val staffRepository: StaffRepository,
    private val getSelectedLocation: GetSelectedLocation
) : UseCase<Int?, StaffState> {
    override suspend fun invoke(param: Int?): StaffState {
        // This check runs before the location lookup, so a null id throws without awaiting the
        // selected location.
        if (param == null) {
            throw IllegalArgumentException("Missing param")
        }

        return getSelectedLocation.asSuspending().let { selectedLocation ->
            // A site or location id of 0 means no usable location is selected
            if (selectedLocation.siteId == 0L || selectedLocation.locationId == 0L) {
                // An unusable location returns an error state instead of throwing. For example,
                // siteId 12 with locationId 0 yields this ErrorState and the repository is not
                // called.
                StaffState.ErrorState("GetStaffForAppointmentType invalid wap location")
            } else {
                staffRepository.fetchStaffForAppointmentType(
                    siteId = selectedLocation.siteId,
                    locationId = selectedLocation.locationId,
                    appointmentTypeId = param
                )
            }
        }
    }
}
