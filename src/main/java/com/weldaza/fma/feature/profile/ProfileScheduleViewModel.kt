/*
 * Backs the profile schedule screen: it loads the signed-in user's visits into LiveData, fetches
 * metrics for past class bookings per site when location settings enable them, decides the
 * livestream state for a visit, and exposes visit and guest cancellation as LiveData. fetchVisits
 * is the main path: the visits flow raises the loading flag, each emitted list may have metrics
 * written into its class details in place, and only then is the list posted to visits. The
 * cancellation methods wrap each use-case flow with a caller-supplied loading callback.
 * getCancellableBookings puts the current user's own booking, when there is one, ahead of any
 * guest bookings on the same visit.
 */
package com.weldaza.fma.feature.profile

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import booking.state.BookingId
import booking.state.parse
import booking.state.CancellableBooking
import app.appointment.AvailabilityRequest
import mapper.VisitCancellationMapper
import metrics.AppointmentMetrics
import app.params3.GetVisitCancellationPolicyParam
import app.params5.CancelClassParam
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.BookingItem
import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.core.domain.toNumericValue
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.composeWithResult
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.book.classes.firstName
import com.weldaza.fma.feature.book.classes.initials
import com.weldaza.fma.feature.book.domain.interactor.GetVisitCancellationState
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.GetProfileScheduleVisits
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.VisitCancellationRouter
import com.weldaza.fma.feature.profile.presentation.LivestreamState
import com.weldaza.fma.feature.profile.presentation.VisitEntityState
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.lorrenor.dalrono.data.enums.CancellabilityStatus
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.EndpointUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

class ProfileScheduleViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getProfileScheduleVisits: GetProfileScheduleVisits,
    private val cancelVisit: VisitCancellationRouter,
    private val buildUriWithNonce: BuildUriWithNonce,
    private val getAppointmentsWithMetrics: GetAppointmentsWithMetrics,
    private val getWapGlobalSettings: GetOwnerLocations,
    private val cancelClassForGuest: CancelClass,
    private val getVisitCancellationState: GetVisitCancellationState,
) : ViewModel() {

    /**
     * Holds the running visits collection so that a new fetchVisits call cancels the previous one,
     * and two flows never post interleaved lists.
     */
    private var fetchJob: Job? = null

    private val loadingLiveData = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = loadingLiveData

    private val visitsLiveData = MutableLiveData<ApiResult<List<VisitEntityState>>>()
    val visits: LiveData<ApiResult<List<VisitEntityState>>> = visitsLiveData

    private val livestreamEvents = SingleLiveEvent<LivestreamState>()
    val scheduleState: LiveData<LivestreamState> = livestreamEvents

    /**
     * Keeps only Available visits whose direction is PREVIOUS and whose details are a class
     * booking, then groups their class instance ids by site. For example, past classes 11 and 12
     * at site 5 and class 20 at site 7 give {5: [11, 12], 7: [20]}. Upcoming or non-class visits
     * yield an empty map.
     */
    private fun groupVisitsByClass(visits: List<VisitEntityState>): Map<NumericValue, List<VisitSiteParam>> {
        val visitParams = visits
            .filterIsInstance<VisitEntityState.Available>()
            .filter { visit ->
                visit.direction == VisitEntityDirection.PREVIOUS && visit.entity.details is BookingItem.ClassBooking
            }
            .map { visit ->
                VisitSiteParam(
                    visit.entity.location.siteId,
                    (visit.entity.details as BookingItem.ClassBooking).classDetails.classInstanceId
                )
            }
        return visitParams.groupBy { NumericValue.ofLong(it.siteId.toLong()) }
    }

    /**
     * Checks run in a fixed order: a null or blank URL gives Dismissed, an ended visit gives Idle,
     * a visit open for check-in gives Join, and any other visit gives Dismissed. The ended check
     * must come before canCheckIn so a finished visit never produces Join.
     */
    fun processLivestreamUrl(
        item: VisitEntity,
        livestreamUrl: String?,
        loadingEvent: ((Boolean) -> Unit)?
    ) {
        if (livestreamUrl == null || livestreamUrl.isBlank()) {
            livestreamEvents.postValue(LivestreamState.Dismissed)
            return
        }

        if (item.hasEnded()) {
            livestreamEvents.postValue(LivestreamState.Idle)
            return
        }

        if (item.canCheckIn()) {
            // The URL is signed with a nonce inside a coroutine, so loadingEvent brackets that
            // call and the Join state is posted only once the signed URI exists.
            viewModelScope.launch {
                loadingEvent?.invoke(true)
                val url = buildUriWithNonce(livestreamUrl)
                val uriFromUrl = Uri.parse(url)
                livestreamEvents.postValue(LivestreamState.Join(uriFromUrl))
                loadingEvent?.invoke(false)
            }
        } else {
            livestreamEvents.postValue(LivestreamState.Dismissed)
        }
    }

    /**
     * Each call returns a new LiveData, and asLiveData starts the cancellation flow only while
     * that LiveData has an active observer. Loading is set true when the flow starts and cleared
     * on every emitted result.
     */
    fun cancel(
        visitEntity: VisitEntity,
        loadingEvent: (Boolean) -> Unit,
    ): LiveData<ApiResult<Boolean>> {
        return cancelVisit(visitEntity)
            .onStart { loadingEvent(true) }
            .composeWithResult()
            .onEach { loadingEvent(false) }
            .asLiveData()
    }

    /**
     * Works like cancel, but runs the guest class cancellation use case with the given
     * CancelClassParam.
     */
    fun cancelForGuest(
        cancelParam: CancelClassParam,
        loadingEvent: (Boolean) -> Unit
    ): LiveData<ApiResult<Boolean>> {
        return cancelClassForGuest(cancelParam)
            .onStart { loadingEvent(true) }
            .composeWithResult()
            .onEach { loadingEvent(false) }
            .asLiveData()
    }

    /**
     * Does nothing for a signed-out user; otherwise it replaces any earlier collection with a
     * fresh one bound to viewModelScope.
     */
    fun fetchVisits() {
        // Visits are not fetched against the development endpoint.
        if (EndpointUtils.getEndpoint() == Endpoint.DEVELOPMENT) return

        if (getUserLoginStatus.isAuthenticated()) {
            fetchJob?.cancel()

            fetchJob = getProfileScheduleVisits
                .invoke()
                .onStart {
                    loadingLiveData.postValue(true)
                }
                .catch { e ->
                    loadingLiveData.postValue(false)
                    // This catch sits before onEach, so it handles failures from the visits source
                    // by clearing loading and posting an error result in place of a list.
                    visitsLiveData.postValue(ApiResult.createError(e))
                }
                .onEach { newVisits ->

                    loadingLiveData.postValue(false)
                    // Location settings are loaded again for every emitted list, and their
                    // enableMetrics flag decides whether any metrics requests are made.
                    val locations = getWapGlobalSettings.loadLocations()
                    if (locations.enableMetrics) {
                        val groupedVisits = groupVisitsByClass(newVisits)
                        if (groupedVisits.isNotEmpty()) {

                            // Sends one metrics request per site. For site 5 with classes 11 and
                            // 12, the request carries facilityExternalId 5 and
                            // appointmentExternalIds "11,12".
                            groupedVisits.forEach { visits ->
                                val visitsWithMetrics =
                                    SuspendComposeResult {
                                        getAppointmentsWithMetrics(
                                            AvailabilityRequest(
                                                facilityExternalId = visits.key.toLong(),
                                                appointmentExternalIds = visits.value.joinToString(",") { visit -> visit.classInstanceId.toString() })
                                        )
                                    }
                                // A failed request for one site is skipped, those classes keep no
                                // metrics, and the remaining sites still run. A null success value
                                // is treated as no metrics.
                                if (visitsWithMetrics is ApiResult.ApiResultSuccess) {
                                    attachMetricsToClasses(
                                        newVisits,
                                        visitsWithMetrics.value ?: emptyList()
                                    )
                                }
                            }
                            // The list is posted only after every site has been handled, because
                            // attachMetricsToClasses writes into the same visit objects this list
                            // holds.
                            visitsLiveData.postValue(ApiResult.createSuccess(newVisits))
                        } else {
                            visitsLiveData.postValue(ApiResult.createSuccess(newVisits))
                        }
                    } else {
                        visitsLiveData.postValue(ApiResult.createSuccess(newVisits))
                    }


                }
                .onCompletion {
                    // onCompletion runs on normal end, on failure and on cancellation, so the
                    // loading flag is cleared even when a newer fetch cancels this one.
                    loadingLiveData.postValue(false)
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * For each metric, finds the first Available past class booking whose class instance id
     * matches the metric id, comparing both by their string forms, and stores the metric on that
     * booking's class details in place. Metrics with no match are dropped, and when two visits
     * share an instance id only the first receives it.
     */
    private fun attachMetricsToClasses(
        visits: List<VisitEntityState>,
        metrics: List<AppointmentMetrics>
    ) {
        metrics.forEach { metric ->
            val visit =
                visits.filterIsInstance<VisitEntityState.Available>().firstOrNull { visit ->
                    visit.direction == VisitEntityDirection.PREVIOUS &&
                            visit.entity.details is BookingItem.ClassBooking &&
                            visit.entity.details.classDetails.classInstanceId.toString() == metric.id.toString()
                }
            val classDetail =
                (visit?.entity?.details as? BookingItem.ClassBooking)
            classDetail?.classDetails?.visitMetricsEntity = metric
        }
    }

    /**
     * Retrieves a list of cancellable bookings for the given visit entity.
     *
     * @param visitEntity The visit entity for which to retrieve cancellable bookings.
     * @param currentUser The user identity state of the current user, or null if not available.
     * @return A list of cancellable bookings, or null if no cancellable bookings are found.
     */
    suspend fun getCancellableBookings(
        visitEntity: VisitEntity, currentUser: UserIdentityState? = null
    ): List<CancellableBooking>? {
        // Entries are added in a fixed order: the current user's booking first, then guests in
        // their listed order.
        val bookings = mutableListOf<CancellableBooking>()

        // First, check if there's anything to cancel for the current user.
        // If the booking is not guest-only, the current user has a visit that can be canceled.
        if (currentUser != null && visitEntity.guestData?.guestOnlyBooking == false) {

            // Reached only when guestData exists and guestOnlyBooking is exactly false; if
            // guestData is null, the comparison is null == false, so the current user's booking is
            // left out. The policy lookup runs on the IO dispatcher.
            withContext(Dispatchers.IO) {
                val cancellability = SuspendComposeResult {
                    getVisitCancellationState.invoke(
                        param = GetVisitCancellationPolicyParam(
                            visitId = visitEntity.siteVisitId,
                            siteId = visitEntity.location.siteId.toNumericValue()
                        )
                    )
                }

                // A failed policy lookup still lists the user's booking but marks it
                // NOT_CANCELLABLE instead of dropping it.
                val status = when (cancellability) {
                    is ApiResult.ApiResultError -> {
                        CancellabilityStatus.NOT_CANCELLABLE
                    }

                    is ApiResult.ApiResultSuccess -> {
                        VisitCancellationMapper.map(cancellability.value)
                    }
                }

                // The current user's entry uses the visit's siteVisitId as a ConnectBookingId,
                // while guest entries use their own booking ids.
                val booking = CancellableBooking(
                    user = currentUser,
                    bookingId = BookingId.ConnectBookingId(visitEntity.siteVisitId),
                    cancellabilityStatus = status
                )
                bookings.add(booking)
            }
        }

        // Now, check if there's any guest data and add it if available.
        visitEntity.guestData?.guests?.let { guests ->
            val currentGuests = guests.mapNotNull { guest ->
                val bookingId = guest.bookingId
                val guestName = guest.name
                // mapNotNull drops any guest that lacks a booking id or a name, since both are
                // needed to build an entry.
                if (bookingId != null && guestName != null) {
                    // Every guest gets the same fixed user id "Guest", so guests can be told apart
                    // only by their booking id. First name and initials are taken from the guest's
                    // full name, and status is parsed from the guest's own cancellability value.
                    CancellableBooking(
                        user = UserIdentityState(
                            userId = IdentityUserId("Guest"),
                            fullName = guestName,
                            firstName = firstName(guestName),
                            initials = initials(guestName),
                            isGuest = true
                        ),
                        bookingId = BookingId.DalroNoBookingId(bookingId),
                        cancellabilityStatus = parse(guest.cancellabilityStatus)
                    )
                } else null
            }
            // Guest bookings go after the current user's entry, so the current user stays first
            // whenever both are present.
            bookings += currentGuests
        }

        // If no cancellable bookings are found, return null.
        return if (bookings.isEmpty()) null else bookings
    }
}
