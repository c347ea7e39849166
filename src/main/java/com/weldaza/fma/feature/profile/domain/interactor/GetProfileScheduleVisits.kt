/*
 * Builds the profile schedule as one list of visit states, combining previous visits, the user's
 * reviews and upcoming visits. Each previous visit is marked reviewed, unrated or dismissed from
 * the gym's review setting and the matching rating. When a subscriber client is selected,
 * confirmed spot reservations are fetched for class bookings and attached to their class details.
 * Visit objects are changed in place before being wrapped, so these steps must run before the list
 * is built.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.BookingItem
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.presentation.VisitEntityState
import com.weldaza.fma.feature.profile.presentation.VisitReviewState
import com.galrelor.domain.ProgramType
import com.galrelor.syrenix.domain.ClassInstanceId
import com.galrelor.syrenix.domain.ClassLocation
import com.galrelor.syrenix.domain.LocationId
import com.galrelor.syrenix.domain.SiteId
import com.galrelor.syrenix.domain.SpotReservation
import com.galrelor.syrenix.domain.usecase.GetReservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.zip
import app.mapping4.toKey
import app.params5.GetVisitsParam

class GetProfileScheduleVisits(
    private val getGymSettings: GetGymSettings,
    private val getUpcomingVisits: GetUpcomingVisits,
    private val getPreviousVisits: GetPreviousVisits,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val getReservation: GetReservation,
    private val getReviews: GetReviews
) : FlowUseCase<Unit, List<VisitEntityState>> {

    companion object {
        /**
         * Differs from previousQuery only in its third argument and direction. Both are built once
         * when the companion initializes, so the flag is read only at that time.
         */
        private val upcomingQuery = GetVisitsParam(
            7,
            1,
            true,
            true,
            true,
            true,
            DevelopmentFlags.BOBOAG_V1.isEnabled(),
            VisitEntityDirection.UPCOMING
        )

        private val previousQuery = GetVisitsParam(
            7,
            1,
            false,
            true,
            true,
            true,
            DevelopmentFlags.BOBOAG_V1.isEnabled(),
            VisitEntityDirection.PREVIOUS
        )
    }

    override fun invoke(param: Unit?): Flow<List<VisitEntityState>> {
        // zip pairs emissions one to one, so the result emits only once both flows have emitted,
        // and it stops when either flow completes.
        return getPreviousVisits(previousQuery)
            .zip(getReviews()) { page, ratings ->
                page.results
                    .onEach { visit ->
                        val details = visit.details
                        // Appointment bookings are matched to reviews by their visit data id.
                        // Every other booking uses the site visit id.
                        val visitId = if (details is BookingItem.AppointmentBooking) {
                            details.appointmentDetails.visitDataId
                        } else {
                            visit.siteVisitId
                        }

                        // A zero id means there is no visit to review
                        val ratingState = if (getGymSettings.fetchSettings().enableClassReviews && visitId != 0L) {
                            ratings.firstOrNull { it.visitId == visitId }
                                ?.let { VisitReviewState.VisitReviewed(it) }
                                ?: VisitReviewState.VisitUnrated
                        } else {
                            VisitReviewState.VisitDismissed
                        }

                        // onEach returns the same list, so this assignment is what carries the
                        // state into the list built below.
                        visit.ratingState = ratingState
                    }
            }
            .zip(getUpcomingVisits(upcomingQuery)) { previous, upcoming ->
                getSelectedSubscriberClientId()?.let { clientId ->
                    val all = (upcoming + previous)
                        .filter { it.programType == ProgramType.CLASS }

                    // Only class bookings give entries. toMap keeps the last visit for a repeated
                    // instance id.
                    val visitInstances = all.mapNotNull { visit ->
                        val classDetails = (visit.details as? BookingItem.ClassBooking)?.classDetails
                        classDetails?.let { classDetails to visit.location }
                    }.map { details ->
                        ClassInstanceId(details.first.classInstanceId.toString()) to details
                    }.toMap()

                    if (visitInstances.isNotEmpty()) {
                        // Any failure becomes an empty map, so the schedule still loads and visits
                        // simply get no spot reservation.
                        val reservations = try {
                            getReservation(
                                clientId.toKey(),
                                visitInstances.mapValues { (_, details) ->
                                    ClassLocation(
                                        SiteId(details.second.siteId.toString()),
                                        LocationId(details.second.siteLocationId.toString()),
                                        null
                                    )
                                }
                            )
                        } catch (e: Exception) {
                            emptyMap()
                        }

                        // Only confirmed reservations are attached. Ids with no matching visit are
                        // ignored.
                        reservations
                            .filterValues { it.status == SpotReservation.Status.CONFIRMED }
                            .forEach { (id, spotReservation) ->
                                visitInstances[id]?.first?.spotReservation = spotReservation
                            }
                    }
                }

                buildList<VisitEntityState> {
                    // An empty upcoming list gives one Empty placeholder, but an empty previous
                    // list adds nothing. Upcoming entries always come before previous ones.
                    if (upcoming.isEmpty()) {
                        add(VisitEntityState.Empty(VisitEntityDirection.UPCOMING))
                    } else {
                        addAll(
                            upcoming.map { visit ->
                                VisitEntityState.Available(visit, availableDirection = VisitEntityDirection.UPCOMING)
                            }
                        )
                    }

                    addAll(
                        previous.map { visit ->
                            VisitEntityState.Available(visit, availableDirection = VisitEntityDirection.PREVIOUS)
                        }
                    )
                }
            }
    }
}
