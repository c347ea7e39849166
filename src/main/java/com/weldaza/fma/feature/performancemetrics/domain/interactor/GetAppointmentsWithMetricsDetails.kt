/*
 * Builds the same metrics request as the plain appointments use case, but adds a rolling date
 * window and an include-metrics flag, and forces a refresh only when the request asks for it. The
 * business link always comes from the default selection, while the request may override the
 * facility id.
 */
package com.weldaza.fma.feature.performancemetrics.domain.interactor

import app.appointment.AvailabilityRequest
import app.appointments.AppointmentsWithMetricsRequest
import app.date.DateFormats.isoUtcDateTimeFormat
import app.datasource.FetchPolicy
import metrics.AppointmentMetrics
import app.params4.CheckInIdRequest
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetSubscriberClientCheckInId
import data.sync.SyncService
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class GetAppointmentsWithMetricsDetails(
    private val repository: SyncService,
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val getSelectedLocation: GetSelectedLocation,
    private val getSubscriberClientCheckInId: GetSubscriberClientCheckInId,
) : UseCase<AvailabilityRequest, List<AppointmentMetrics>?> {

    override suspend fun invoke(param: AvailabilityRequest?): List<AppointmentMetrics>? {
        val param = requireNotNull(param) { "Missing GetAppointmentsWithMetricsParam" }
        val usrBusinessLink = getSelectedUserBusinessLink()?.businessLink
        val locationId = getSelectedLocation.asSuspending().locationId
        // Unlike the other use case's link lookup, a facility id in the request wins outright over
        // the link's site id; -1 is used when neither exists.
        val facilityId = param.facilityExternalId ?: usrBusinessLink?.siteId?.toLong() ?: -1L
        // The check-in id still comes from the default link, even when the facility id came from
        // the request.
        val subscriberId = usrBusinessLink?.let {
            getSubscriberClientCheckInId(CheckInIdRequest(it.clientId))
        }

        val req = AppointmentsWithMetricsRequest(
            facilityExternalId = facilityId,
            facilityLocationExternalId = locationId,
            appointmentExternalIds = param.appointmentExternalIds.orEmpty()
        )

        // Date range: from 29 days before now up to now, in UTC
        val endDate = ZonedDateTime.now().withZoneSameInstant(ZoneOffset.UTC)
        // The start keeps only the date, with no time of day: if now falls on the 30th day of a
        // month, the start is the 1st of that month, so the window spans 30 calendar dates.
        val startDate = endDate.minusDays(29).format(DateTimeFormatter.ISO_DATE)
        val endDateUtc = endDate.format(isoUtcDateTimeFormat)
        // Without forceRefresh, null is passed instead of a refresh policy.
        return repository.fetchItems(
            checkInId = subscriberId?.value.orEmpty(),
            pathParams = req.copy(
                startDate = startDate.orEmpty(),
                endDate = endDateUtc.orEmpty(),
                includeMetrics = param.includeMetrics
            ),
            fetchPolicy = if (param.forceRefresh) FetchPolicy.Refresh() else null,
        )
    }

}
