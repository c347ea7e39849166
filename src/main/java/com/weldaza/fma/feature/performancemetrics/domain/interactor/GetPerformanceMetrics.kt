/*
 * Loads the performance-metrics details for one site visit. It looks up the selected business link
 * for the visit's site and reads the selected location. When a link exists, it also fetches the
 * subscriber's client check-in id. It then asks the sync service for the visit's detail, passing
 * these as the facility, location and subscriber identifiers.
 */
package com.weldaza.fma.feature.performancemetrics.domain.interactor

import app.params2.GetSelectedUserBusinessLinkParam
import app.params4.CheckInIdRequest
import app.appointment.SiteVisit
import app.appointments.PerformanceMetricsRequest

import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId

import data.sync.SyncService

import model.PerformanceMetricsDetails

class GetPerformanceMetrics(
    private val repository: SyncService,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val getSelectedLocation: GetSelectedLocation,
    private val getSubscriberClientCheckInId: GetSubscriberClientCheckInId,
) : SuspendUseCase<SiteVisit, PerformanceMetricsDetails> {

    override suspend fun invoke(param: SiteVisit?): PerformanceMetricsDetails {
        // A null visit is rejected before any lookup runs.
        param ?: throw IllegalArgumentException("Missing required GetPerformanceMetricsParam param")

        val clientBusinessLink = getSelectedUserBusinessLink.invoke(
            GetSelectedUserBusinessLinkParam(
                siteId = NumericValue.ofLong(param.siteId),
            )
        )?.businessLink
        // -1 when no business link is selected
        val siteId = clientBusinessLink?.siteId?.toLong() ?: -1L
        // Read whether or not a business link was found, so it can be paired with a siteId of -1.
        val locationId = getSelectedLocation.asSuspending().locationId
        // Only looked up when a business link exists; without one, subscriberId falls back to an
        // empty string below.
        val clientCheckInId = clientBusinessLink?.let {
            getSubscriberClientCheckInId(
                CheckInIdRequest(clientId = clientBusinessLink.clientId)
            )
        }
        val subscriberId = clientCheckInId?.value.orEmpty()

        // A null result from fetchDetail raises the same IllegalArgumentException message as a
        // missing param.
        return repository
            .fetchDetail(
                subscriberId = subscriberId,
                id = param.visitId,
                performanceMetricsRequest = PerformanceMetricsRequest(
                    facilityExternalId = siteId,
                    facilityExternalLocationId = locationId,
                    usingProfileExternalId = true,
                ),
            )
            ?: throw IllegalArgumentException("Missing required GetPerformanceMetricsParam param")
    }
}
