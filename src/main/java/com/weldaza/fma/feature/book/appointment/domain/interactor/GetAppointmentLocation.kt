/*
 * Finds the business location that matches the selected location. The selected location's
 * locationId and siteId are mapped to standard ids, the site's standard id picks the business
 * whose locations are fetched, and the location whose id equals the location standard id is
 * returned.
 */
package com.weldaza.fma.feature.book.appointment.domain.interactor

import com.weldaza.fma.core.domain.LocationsResult
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.feature.book.appointment.data.repository.AppointmentRepository
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.lorrenor.dalrono.data.BusinessLocation
import com.lorrenor.dalrono.data.StandardIdSourceKeys

class GetAppointmentLocation(
    private val appointmentRepository: AppointmentRepository,
    private val getStandardId: GetStandardId,
    private val getSelectedLocation : GetSelectedLocation
) : UseCase<Unit,BusinessLocation?> {
    override suspend operator fun invoke(param: Unit?): BusinessLocation? {
        // Unlike the site lookup below, a missing location standard id does not return early. It
        // stays null for the match below.
        val locationStandardId =
            getStandardId(Pair(getSelectedLocation.asSuspending().locationId.toString(), StandardIdSourceKeys.LOCATION))?.standardId
        // Without a business standard id there are no locations to fetch, so the result is null.
        val businessStandardId =
            getStandardId(Pair(getSelectedLocation.asSuspending().siteId.toString(), StandardIdSourceKeys.STUDIO))?.standardId
                ?: return null
        // A non-Success result, or no location with a matching id, yields null. If several
        // locations match, the first one is returned.
        return when (val locationsStatus =
            appointmentRepository.getBusinessLocations(businessStandardId)) {
            is LocationsResult.Success -> locationsStatus.locations.firstOrNull { it.id == locationStandardId }
            else -> null
        }
    }
}
