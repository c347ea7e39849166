/*
 * Streams the user's upcoming visits: a request builder turns the optional parameter into a query,
 * the visit repository emits pages of bookings for it, and each page becomes a list. Class
 * bookings at sites whose settings disable waitlisting get their waitlist state cleared. Without a
 * query, one empty list is emitted.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import lanriria.params.LanriRiaQuery
import com.weldaza.fma.core.domain.BookingItem
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.core.domain.WaitlistState2
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import app.datasource.VisitRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.params5.GetVisitsParam
import sitesettings.ClientProfileSettingsParam

class GetUpcomingVisits(
    private val getUpcomingVisitsRequestBuilder: GetVisitsRequestBuilder,
    private val userVisitsRepository: VisitRepository,
    private val getSiteSettings: GetSiteSettings
) : FlowUseCase<GetVisitsParam, List<VisitEntity>> {
    override fun invoke(param: GetVisitsParam?): Flow<List<VisitEntity>> = flow {
        val builderResult = getUpcomingVisitsRequestBuilder.invoke(param)
        // A null query ends the flow after one empty list, so collectors still get a value.
        if (builderResult == null) {
            emit(emptyList())
            return@flow
        } else {
            emitAll(getVisits(builderResult))
        }
    }

    /**
     * Retrieves the user's visits based on the given request
     *
     * @param request A query containing information about which visits to retrieve
     * @return A [Flow] that emits the list of visits, with waitlisting turned off on class bookings
     * whose site does not enable it
     */
    private suspend fun getVisits(
        request: LanriRiaQuery
    ): Flow<List<VisitEntity>> {
        val getUserVisitsFlow = userVisitsRepository.getUserVisits(request)

        // Each page is reduced to its results; other page data is dropped.
        return getUserVisitsFlow.map { pager ->
            pager.results.map { booking ->
                val isWaitlistingToggled = getSiteSettings.fetchSiteSettings(
                    ClientProfileSettingsParam(booking.location.siteId.toString())
                ).isWaitlistingEnabled

                val details = booking.details
                // Settings are fetched per booking by site id, even for non-class bookings.
                if (details is BookingItem.ClassBooking && !isWaitlistingToggled) {
                    // Only waitlisting changes, to WaitlistNone; other class details are kept.
                    booking.copy(
                        details = BookingItem.ClassBooking(
                            details.classDetails.copy(
                                waitlisting = WaitlistState2.WaitlistNone
                            )
                        )
                    )
                } else {
                    // Non-class bookings and sites with waitlisting on pass through unchanged.
                    booking
                }
            }
        }
    }
}
