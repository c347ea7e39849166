/*
 * Resolves the user's business link, selected location and subscriber check-in id, then always
 * fetches fresh appointment metrics for the requested appointment ids from the sync service. The
 * business link chosen here decides both the facility id and the check-in id that are sent.
 */
package com.weldaza.fma.feature.performancemetrics.domain.interactor

import app.appointment.AvailabilityRequest
import app.appointments.AppointmentsWithMetricsRequest
import app.datasource.FetchPolicy
import metrics.AppointmentMetrics
import app.params2.GetSelectedUserBusinessLinkParam
import app.params4.CheckInIdRequest
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId
import data.sync.SyncService

class GetAppointmentsWithMetrics(
    private val repository: SyncService,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val getSelectedLocation: GetSelectedLocation,
    private val getSubscriberClientCheckInId: GetSubscriberClientCheckInId,
) : UseCase<AvailabilityRequest, List<AppointmentMetrics>?> {
    override suspend fun invoke(param: AvailabilityRequest?): List<AppointmentMetrics>? {
        // A null request fails with IllegalArgumentException before any lookup runs.
        val param = requireNotNull(param) { "Missing GetAppointmentsWithMetricsParam" }
        // A facility id in the request selects that site's link; if that lookup yields no link,
        // the default selected link is used instead.
        val usrBusinessLink = param.facilityExternalId?.let {
            getSelectedUserBusinessLink(GetSelectedUserBusinessLinkParam(siteId = NumericValue.ofLong(it)))?.businessLink
        } ?: getSelectedUserBusinessLink()?.businessLink
        // With no link or no site id, -1 is sent as the facility id.
        val facilityId = usrBusinessLink?.siteId?.toLong() ?: -1L
        val locationId = getSelectedLocation.asSuspending().locationId
        val subscriberId = usrBusinessLink?.let {
            getSubscriberClientCheckInId(CheckInIdRequest(it.clientId))
        }

        val req = AppointmentsWithMetricsRequest(
            facilityExternalId = facilityId,
            facilityLocationExternalId = locationId,
            appointmentExternalIds = param.appointmentExternalIds.orEmpty(),
        )

        // A missing check-in id is sent as an empty string, and Refresh is passed every time.
        return repository.fetchItems(
            checkInId = subscriberId?.value.orEmpty(),
            pathParams = req,
            fetchPolicy = FetchPolicy.Refresh()
        )
    }
}
