/*
 * Holds one next visit at a time, set by setNextVisit, and derives the card's display values from
 * it as LiveData maps, so every field follows the visit whenever it is replaced. User actions read
 * the current visit, call the injected interactors in viewModelScope and report through one-shot
 * event channels. Cancel outcomes go to the appointment channel for appointments and to the visit
 * channel otherwise. Actions that need a visit return early, or fall back to empty text, before
 * one is set. Check-in openness comes from a separate site settings fetch, so it lags each
 * setNextVisit until that fetch finishes.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.home.mapping.formatVisitStartDate
import app.home.mapping.formatVisitStartTime
import app.params3.GetVisitCancellationPolicyParam
import app.params3.ShortLinkRequest
import app.params3.SiteVisitParam
import app.params5.CancelAppointmentParam
import app.params5.CancelClassParam
import booking.BookingRepository
import com.lorrenor.dalrono.data.enums.CancellabilityStatus
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.book.domain.interactor.GetVisitCancellationState
import com.weldaza.fma.feature.book.domain.interactor.ShortenLink
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.book.presentation.BookingViewState
import com.weldaza.fma.feature.book.presentation.result.VisitCancellationState as BookVisitCancellationState
import com.weldaza.fma.feature.home.presentation.NextVisitState
import com.weldaza.fma.feature.home.presentation.ReservationState
import com.weldaza.fma.feature.home.presentation.SpotStatus
import com.weldaza.fma.feature.home.presentation.VisitCancellationState
import com.weldaza.fma.feature.home.presentation.VisitType
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointmentFlow
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.weldaza.yogasenses.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import profile.ClientProfileSettingsParam
import java.time.ZonedDateTime

/**
 * The next-visit card of the home screen: the booked class, enrollment or appointment that comes
 * next. It checks the user in, joins a livestream, cancels the visit, shares an invite link and
 * opens the visit's details; each outcome goes out once through its event.
 */
class NextVisitViewModel(
    private val getSiteSettings: GetSiteSettings,
    private val getGymSettings: GetGymSettings,
    val signInClient: SignInClient,
    private val cancelClass: CancelClass,
    private val cancelAppointment: CancelAppointmentFlow,
    private val buildUriWithNonce: BuildUriWithNonce,
    private val deepLinkRepository: BookingRepository,
    private val getShortenedLink: ShortenLink,
    private val isNextVisitEnabled: Boolean,
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val getVisitCancellationState: GetVisitCancellationState,
) : ViewModel() {

    /**
     * The single source for every derived field below; only setNextVisit writes it, by assigning
     * value, so it must be called on the main thread.
     */
    private val visitStateData = MutableLiveData<NextVisitState>()
    val visitState: LiveData<NextVisitState> = visitStateData

    /**
     * A mapped LiveData updates only while it is observed, so reading its value elsewhere, as
     * createBookingDetails does, can find it unset.
     */
    val dateText: LiveData<String> = visitState.map { it.dateTime.formatVisitStartDate() }
    val timeText: LiveData<String> = visitState.map { it.dateTime.formatVisitStartTime() }
    val isWaitlist: LiveData<Boolean> = visitState.map { it.enrollmentState is ReservationState.Waitlisted }

    /** The waitlist position while waitlisted, shown as the card's status. */
    val minutesUntilStartLive: LiveData<Int?> =
        visitState.map { (it.enrollmentState as? ReservationState.Waitlisted)?.waitlistPosition }

    /** True once the visit is over: the card then shows it as past. */
    val appointmentCheckInEnabled: LiveData<Boolean> = visitState.map { it.getHasStarted() }

    // A MediatorLiveData: the next-visit binding observes this slot as one.
    private val checkInOpen = MediatorLiveData(false)

    /** Check-in is open (the studio's self check-in window has begun and the visit is not over). */
    val checkInEnabled: LiveData<Boolean> = checkInOpen

    /**
     * Set while a check-in request runs so that repeated taps don't start a second one; cleared
     * once the outcome has been posted.
     */
    private val checkingInData = MutableLiveData(false)
    val checkingIn: LiveData<Boolean> = checkingInData

    /**
     * True from the cancel tap until the Requested or Error event is posted, covering both the
     * policy lookup and the gym info lookup.
     */
    private val fetchingCancellationData = MutableLiveData(false)
    val fetchingCancellation: LiveData<Boolean> = fetchingCancellationData

    /**
     * Example: a visit whose policy is LATE_CANCELLABLE and that has not started yields true; once
     * getHasStarted() returns true it yields false whatever the policy.
     */
    val canCancel: LiveData<Boolean> = visitState.map {
        it.cancellationState != VisitCancellationState.NOT_CANCELLABLE && !it.getHasStarted()
    }
    val hasPoints: LiveData<Boolean> = visitState.map { it.spotReservationState is SpotStatus.Reserved }
    val hasMessage: LiveData<Boolean> = visitState.map { it.guestState.guestCount > 0 }
    /**
     * Hidden for appointments, for waitlisted enrollments, and always when the constructor flag
     * isNextVisitEnabled is false.
     */
    val inviteAFriendVisible: LiveData<Boolean> = visitState.map {
        isNextVisitEnabled && it.type != VisitType.APPOINTMENT && it.enrollmentState !is ReservationState.Waitlisted
    }

    /**
     * Any content format other than LivestreamNone counts as livestreamed; this also switches
     * actionText and actionIcon.
     */
    private val isLivestream: LiveData<Boolean> = visitState.map { it.contentFormat !is Livestream.LivestreamNone }
    /**
     * The value is the inner LiveData itself rather than a Boolean, so an observer receives that
     * LiveData and has to observe it in turn for the flag.
     */
    val liveStreamAvailable: LiveData<LiveData<Boolean>> = MutableLiveData(isLivestream)
    val canJoinLiveStream: LiveData<LiveData<Boolean>> = MutableLiveData(
        visitState.map { it.contentFormat !is Livestream.LivestreamNone && it.isCheckInOpen() && !it.getHasStarted() }
    )
    /**
     * Empty text when the format carries no URL, which covers every format other than
     * LivestreamLorrenor.
     */
    val liveStreamUrl: LiveData<String> = visitState.map { it.livestreamUrl().orEmpty() }
    val liveStreamState: LiveData<SpotStatus.Reserved?> = visitState.map { it.spotReservationState as? SpotStatus.Reserved }

    /** The action button: join the livestream of a livestreamed visit, else check in. */
    val actionText: LiveData<Int> = isLivestream.map { if (it) R.string.join_livestream else R.string.class_check_in }
    val actionIcon: LiveData<Int> = isLivestream.map { if (it) R.drawable.ic_livestream else R.drawable.ic_check }

    /**
     * Each private event has a read-only public view, so only this class can post outcomes.
     */
    private val visitDetailsData = SingleLiveEvent<ViewDetails>()
    val visitDetailsEvent: LiveData<ViewDetails> = visitDetailsData
    private val spotData = SingleLiveEvent<ViewDetails>()
    val spotEvent: LiveData<ViewDetails> = spotData
    private val cancelVisitData = SingleLiveEvent<CancelVisitState>()
    val cancelVisitEvent: LiveData<CancelVisitState> = cancelVisitData
    private val cancelAppointmentData = SingleLiveEvent<CancelVisitState>()
    val cancelAppointmentEvent: LiveData<CancelVisitState> = cancelAppointmentData
    private val signInData = SingleLiveEvent<LoadState>()
    val signInEvent: LiveData<LoadState> = signInData
    private val livestreamData = SingleLiveEvent<LivestreamState>()
    val livestreamEvent: LiveData<LivestreamState> = livestreamData

    /**
     * Replaces the visit, then recomputes checkInOpen in a coroutine; until the settings call
     * returns, checkInEnabled keeps its previous value.
     */
    fun setNextVisit(state: NextVisitState) {
        visitStateData.value = state
        viewModelScope.launch {
            // The studio's look-ahead window decides how early self check-in opens.
            val lookAheadMinutes = runCatching {
                // Any failure in the settings call falls back to a 60-minute window.
                getSiteSettings.fetchSiteSettings(ClientProfileSettingsParam(state.siteId.toString()))
                    .classSelfSignInLookAheadWindowInMinutes
            }.getOrDefault(60)
            // Appointments never open self check-in here. The window is checked once against the
            // clock at this moment, so checkInOpen changes again only on the next setNextVisit
            // call.
            checkInOpen.value = state.type != VisitType.APPOINTMENT && state.isOpenFor(lookAheadMinutes)
        }
    }

    /** Opens the visit's details; with a spot reserved the details are where the spot is chosen. */
    fun showVisitDetails() {
        val state = visitState.value ?: return
        val details = state.toViewDetails()
        // A reserved spot sends the same details on spotEvent as well as visitDetailsEvent, so
        // observers of both fire.
        if (state.spotReservationState is SpotStatus.Reserved) spotData.value = details
        visitDetailsData.value = details
    }

    /** Joins the livestream of a livestreamed visit, else checks the user in. */
    fun onActionClicked() {
        val state = visitState.value ?: return
        if (state.contentFormat !is Livestream.LivestreamNone) {
            // Only a LivestreamLorrenor format carries a URL, so any other format that is not
            // LivestreamNone makes the tap do nothing.
            val url = state.livestreamUrl() ?: return
            viewModelScope.launch {
                livestreamData.value = LivestreamState.LivestreamJoin(android.net.Uri.parse(buildUriWithNonce(url)))
            }
            return
        }
        // Ignores taps while a check-in is already running.
        if (checkingInData.value == true) return
        checkingInData.value = true
        viewModelScope.launch {
            // Any exception from the sign-in becomes LoadState.Error and success posts Idle; the
            // running flag is cleared afterwards on both paths.
            signInData.value = try {
                signInForCheckIn(this@NextVisitViewModel, state)
                LoadState.Idle
            } catch (e: Exception) {
                LoadState.Error(e)
            }
            checkingInData.value = false
        }
    }

    /** Asks the server how the visit can be cancelled, then hands that on to be confirmed. */
    fun onCancelVisitClicked() {
        val state = visitState.value ?: return
        fetchingCancellationData.value = true
        viewModelScope.launch {
            val event = try {
                // Appointments reuse the policy already stored in the visit; classes and
                // enrollments ask the server by visitId, mapped to early, late or not cancellable.
                val cancellationState = if (state.type == VisitType.APPOINTMENT) {
                    state.cancellationState
                } else {
                    getVisitCancellationState(GetVisitCancellationPolicyParam(state.visitId)).toVisitCancellationState()
                }
                // The studio phone travels with the event so that a visit that can't be cancelled
                // can offer a call; a failure in either lookup yields Error instead.
                CancelVisitState.Requested(cancellationState, getSelectedGymInfo.loadGymInfo().contactInfo.phone)
            } catch (e: Exception) {
                CancelVisitState.Error(e)
            }
            fetchingCancellationData.value = false
            if (state.type == VisitType.APPOINTMENT) cancelAppointmentData.value = event else cancelVisitData.value = event
        }
    }

    /** Cancels the visit once the user confirmed; [guestCancelParam] names the booking to cancel. */
    fun cancelVisit(isLateCancellation: Boolean, guestCancelParam: CancelClassParam) {
        val state = visitState.value ?: return
        viewModelScope.launch {
            // Appointments are cancelled by visitId and siteId and ignore guestCancelParam; other
            // visits cancel exactly the booking the caller chose.
            val cancelled = if (state.type == VisitType.APPOINTMENT) {
                cancelAppointment(CancelAppointmentParam(state.visitId, state.siteId.toString()))
            } else {
                cancelClass(guestCancelParam)
            }
            // Upstream exceptions go through emitError. Each emitted Boolean becomes its own
            // event, and false becomes an Error whose message tells a late cancellation from an
            // ordinary one.
            cancelled.catch { e ->
                emitError(state, e)
            }.collect { success ->
                val event = if (success) {
                    CancelVisitState.Success(state.siteId, state.instanceId)
                } else {
                    CancelVisitState.Error(IllegalStateException(if (isLateCancellation) "Late cancel failed" else "Cancel failed"))
                }
                if (state.type == VisitType.APPOINTMENT) cancelAppointmentData.value = event else cancelVisitData.value = event
            }
        }
    }

    /**
     * Sends the failure to the same channel a success would use, chosen by the visit type.
     */
    private fun emitError(state: NextVisitState, e: Throwable) {
        if (state.type == VisitType.APPOINTMENT) {
            cancelAppointmentData.value = CancelVisitState.Error(e)
        } else {
            cancelVisitData.value = CancelVisitState.Error(e)
        }
    }

    /** The visit was cancelled elsewhere: the card is cleared. */
    fun cancelNextVisitModel() {
        // Posts Success on the visit channel with the current visit's site and instance ids,
        // without a server call; does nothing when no visit is set.
        visitState.value?.let { cancelVisitData.value = CancelVisitState.Success(it.siteId, it.instanceId) }
    }

    /**
     * Any failure maps to NOT_CANCELLABLE through the else branch, while early and late keep their
     * meaning. It does not read the current visit, so it works for any visitId.
     */
    suspend fun fetchVisitCancellationState(visitId: Long): CancellabilityStatus =
        when (runCatching { getVisitCancellationState(GetVisitCancellationPolicyParam(visitId)).toVisitCancellationState() }.getOrNull()) {
            VisitCancellationState.EARLY_CANCELLABLE,
            VisitCancellationState.SINGLE_GUEST_CANCELLABLE,
            VisitCancellationState.MULTIPLE_VISITS_CANCELLABLE -> CancellabilityStatus.EARLY_CANCELLABLE
            VisitCancellationState.LATE_CANCELLABLE -> CancellabilityStatus.LATE_CANCELLABLE
            else -> CancellabilityStatus.NOT_CANCELLABLE
        }

    /** The class's web link with the inviting user and the brand colours. */
    fun buildInviteLink(accountInitials: String, backgroundColor: String, foregroundColor: String): String {
        // Empty string when no visit is set; getInviteLinkFlow treats that as no link at all.
        val state = visitState.value ?: return ""
        // classDate is sent only for a ScheduleRange, as the start's local date in ISO form; other
        // schedule times leave it null, and fromTab is always null here.
        return deepLinkRepository.buildWebClassUri(
            siteId = state.siteId.toString(),
            locationId = state.locationId.toString(),
            classInstanceId = state.instanceId.toString(),
            fromTab = null,
            classDate = (state.dateTime as? ScheduleTime.ScheduleRange)?.startDateTime?.toLocalDate()?.toString(),
            primaryColor = backgroundColor,
            secondaryColor = foregroundColor,
            referrerName = accountInitials,
        ).toString()
    }

    /** The invite link shortened; the long link when shortening gives nothing or fails. */
    fun getInviteLinkFlow(accountInitials: String, backgroundColor: String, foregroundColor: String): Flow<String> {
        val link = buildInviteLink(accountInitials, backgroundColor, foregroundColor)
        // An empty link yields a flow that completes without emitting anything.
        if (link.isEmpty()) return flowOf()
        // A null short link or an upstream failure falls back to emitting the long link, so a
        // subscriber always gets a usable URL for each result.
        return getShortenedLink(ShortLinkRequest(link))
            .map { it ?: link }
            .catch { emit(link) }
    }

    /**
     * Built from current values: with no visit the title and location are empty, and
     * canClientCheckIn is true only when checkInOpen holds true.
     */
    fun createBookingDetails(link: String): BookingViewState {
        val state = visitState.value
        return BookingViewState(
            title = state?.name.orEmpty(),
            location = state?.locationName.orEmpty(),
            date = dateText.value.orEmpty(),
            time = timeText.value.orEmpty(),
            canClientCheckIn = checkInOpen.value == true,
            appLink = link,
        )
    }

    /**
     * Appointments are identified by visitId, classes and enrollments by instanceId; the bookable
     * flag passed from this card is always false.
     */
    private fun NextVisitState.toViewDetails(): ViewDetails = when (type) {
        VisitType.APPOINTMENT -> ViewDetails.ViewAppointmentDetails(visitId, siteId, locationId)
        VisitType.ENROLLMENT -> ViewDetails.ViewEnrollmentDetails(instanceId, siteId, locationId, false)
        else -> ViewDetails.ViewClassDetails(instanceId, siteId, locationId, false)
    }

    /** The server's cancellation policy as the home card tells it apart: early, late or not at all. */
    private fun BookVisitCancellationState.toVisitCancellationState(): VisitCancellationState = when (this) {
        // Only early and late carry over; every other policy becomes NOT_CANCELLABLE, so this
        // mapping yields just those three states.
        BookVisitCancellationState.EARLY_CANCELLABLE -> VisitCancellationState.EARLY_CANCELLABLE
        BookVisitCancellationState.LATE_CANCELLABLE -> VisitCancellationState.LATE_CANCELLABLE
        else -> VisitCancellationState.NOT_CANCELLABLE
    }

    private fun NextVisitState.livestreamUrl(): String? =
        (contentFormat as? Livestream.LivestreamLorrenor)?.livestreamUrl

    /**
     * Schedule times other than a range never open. Example: a class from 18:00 to 19:00 with a
     * 60-minute window is open strictly after 17:00 and strictly before 19:00, with both bounds
     * excluded.
     */
    private fun NextVisitState.isOpenFor(lookAheadMinutes: Int): Boolean {
        val range = dateTime as? ScheduleTime.ScheduleRange ?: return false
        val now = ZonedDateTime.now()
        return now.isAfter(range.startDateTime.minusMinutes(lookAheadMinutes.toLong())) && now.isBefore(range.endDateTime)
    }
}
