/*
 * Runs an appointment detail screen in one of two modes: a bookable slot passed in as
 * "scheduleItem", or a booked visit loaded by its visit and site ids. init posts Loading, collects
 * gym and site settings into flags, loads gym info for notes, and then takes one of the two paths,
 * each ending by posting the appointment data and the None state. bookableTimes joins the slot's
 * start date with its available times of day. primaryAction checks login and then books the slot
 * or handles the booked visit. All outcomes go to the single _uiState holder, and
 * trackBookingAttempt reports analytics.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import app.params.AddOnParam.ConnectAddOnParam
import app.appointment.view.AddOnViewData
import app.appointment.view.toViewDataList
import app.analytics.Analytics
import app.analytics.trackBookingAttempt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.params5.CancelAppointmentParam
import app.params5.GetAppointmentParam
import appointmentstate.AppointmentUiState
import app.params2.BookAppointmentParam
import breadcrumbs.CancelEventLabels
import breadcrumbs.RegionValue
import com.weldaza.fma.core.domain.AppointmentResult
import com.weldaza.fma.core.domain.BookingState
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetAppointmentAddOnServices
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentAddOnServicesResponseStatus
import com.weldaza.fma.feature.book.domain.interactor.CancelAppointment
import com.weldaza.fma.feature.book.domain.interactor.GetAppointment
import com.weldaza.fma.feature.book.presentation.AppointmentState
import com.weldaza.fma.feature.book.presentation.dayNameOf
import com.weldaza.fma.feature.familyaccounts.domain.interactor.BookAppointment
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentIdentityInfo
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.navigation.domain.interactor.GetSubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ScheduleItem
import com.galrelor.domain.VisitCancelStatus
import com.galrelor.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import dateformat.DateFormats
import app.datetime.toJavaDate
import app.datetime.toPlainTime
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.launch
import net.time4j.PlainTime
import app.mapping2.toCancelStatus
import app.mapping2.toScheduleItem
import app.mapping2.toVisit

/**
 * The navigation arguments come from savedStateHandle. The use cases are only called from init,
 * from the public actions and from the analytics helpers.
 */
class AppointmentDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val bookAppointment: BookAppointment,
    private val cancelAppointment: CancelAppointment,

    private val getGymSettings: GetGymSettings,
    private val getSelectedGymId: GetSelectedGymId,
    private val getGymInfo: GetGymInfo,
    private val getSiteSettings: GetSiteSettings,
    private val getAppointment: GetAppointment,
    private val getAppointmentAddOnServices: GetAppointmentAddOnServices,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getSubscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo,
    private val getSelectedRelatedUserIdentityInfo: GetCurrentIdentityInfo

) : ViewModel() {

    /**
     * A missing id defaults to 0, and a 0 here or in siteId sends init's visit path to
     * ServerFailed("visitNotFound").
     */
    private val visitId: Long = savedStateHandle["appointmentVisitId"] ?: 0L
    /**
     * An empty region is passed as it is to RegionValue.from in every analytics call.
     */
    private val region: String = savedStateHandle["region"] ?: ""
    private val siteId: Long = savedStateHandle["siteId"] ?: 0L
    /**
     * Compared against the selected gym's location id to decide whether the gym's comments are
     * shown as notes.
     */
    private val locationId: Long = savedStateHandle["locationId"] ?: 0L
    /**
     * A non-null item selects the bookable path in init and skips the visit lookup entirely.
     */
    private val scheduleItem: ScheduleItem? = savedStateHandle["scheduleItem"]


    /**
     * Every screen state is posted here: loading, failures, and the booking and cancel outcomes. A
     * later post replaces an earlier one.
     */
    private val _uiState: ClearableSingleLiveEvent<AppointmentUiState> = ClearableSingleLiveEvent()
    val uiStateLive: LiveData<AppointmentUiState> get() = _uiState


    // appointment state
    private val _appointmentData =
        MutableLiveData<AppointmentState>()
    /**
     * Holds either BookableAppointment or BookedAppointment. It feeds bookableTimes and
     * sessionTypeLive, and the booking, cancel and analytics code reads its current value.
     */
    val appointmentDataLive: LiveData<AppointmentState> get() = _appointmentData

    /**
     * getAppointmentAddOns assigns this with value instead of postValue. That works because
     * viewModelScope's default dispatcher is the main thread.
     */
    private val _addOns =
        MutableLiveData<List<AddOnViewData>>()
    val addOnsLive: LiveData<List<AddOnViewData>> get() = _addOns

    /**
     * Posted as true unless the site accepts appointment requests only. recordBooking uses it to
     * choose between the book and request event and action names.
     */
    private val _isBooking =
        MutableLiveData<Boolean>(false)
    val isBookingLive: LiveData<Boolean> get() = _isBooking

    private val _isCancelling =
        MutableLiveData(false)
    val isCancellingLive: LiveData<Boolean> get() = _isCancelling

    /**
     * Mirrors the gym settings' showInstructorName value, posted from the first settings coroutine
     * in init.
     */
    private val _isPrimaryEnabled =
        MutableLiveData(false)
    val isPrimaryEnabledLive: LiveData<Boolean> get() = _isPrimaryEnabled

    /**
     * The start of the chosen slot. It is set from init, from getAppointmentByVisit and from
     * setSelectedDateTime, and bookAppointment needs it before it can build a booking.
     */
    private val _selectedDateTime =
        MutableLiveData<LocalDateTime>()
    val selectedDateTimeLive: LiveData<LocalDateTime> get() = _selectedDateTime

    /**
     * Times of day only, with the date dropped. They become full date-times only inside
     * bookableTimes.
     */
    private val _availableTimes = MutableLiveData<List<PlainTime>>()

    private val _notes = MutableLiveData<String>()
    val notesLive: LiveData<String> get() = _notes

    /**
     * Keeps the latest start date and time list from its two sources and emits a fresh list after
     * each usable update. The list is empty until both are known. Example: a start of 09:00 on
     * some day with times 10:30 and 11:15 yields that same day at 10:30 and at 11:15.
     */
    val bookableTimes = MediatorLiveData<List<LocalDateTime>>().apply {
        var scheduleStartDate: LocalDateTime? = null
        var availableTimes: List<PlainTime>? = null

        // A null for either input gives an empty list, so observers never see a partial result.
        fun combine(
            data: MediatorLiveData<List<LocalDateTime>>,
            scheduleStartDate: LocalDateTime?,
            availableTimes: List<PlainTime>?
        ) {
            var newList = emptyList<LocalDateTime>()

            if (scheduleStartDate != null && availableTimes != null) {
                newList = buildDateTimes(scheduleStartDate, availableTimes)
            }
            data.value = newList
        }

        // The stored start date is overwritten even when the item or its start is null. In that
        // case the next combine emits an empty list.
        addSource(appointmentDataLive) {
            scheduleStartDate = it.scheduleItem?.localStartDateTime
            combine(this, scheduleStartDate, availableTimes)
        }

        // An empty time list posts ServerFailed("bookableTimesNotFound") and leaves the cached
        // times and the emitted list unchanged. init posts an empty list when the item has no
        // bookableTimes.
        addSource(_availableTimes) {
            if (it.isEmpty()) {
                _uiState.postValue(
                    AppointmentUiState.ServerFailed(
                        Exception("bookableTimesNotFound")
                    )
                )
            } else {
                availableTimes = it
                combine(this, scheduleStartDate, availableTimes)
            }
        }
    }

    /**
     * The duration in minutes. A value of 0 means unset, and getDuration then falls back to the
     * session type's default length.
     */
    private val _selectedDuration = MutableLiveData(0)
    val selectedDurationLive: LiveData<Int> get() = _selectedDuration

    /**
     * True only while the posted state is Loading, and it re-evaluates on every state post.
     */
    val isBookableLive = uiStateLive.map { state -> state is AppointmentUiState.Loading }

    /**
     * Re-emits the session type each time new appointment data is posted.
     */
    val sessionTypeLive = appointmentDataLive.map { it.scheduleItem.sessionType }

    /**
     * The notes text the UI edits. It is sent as the booking's notes, and whether it is empty is
     * reported in every analytics event.
     */
    val notesState: MutableState<String> = mutableStateOf("")

    /**
     * Fixed at construction. It decides which of the two paths fetches add-ons.
     */
    private val hasScheduleItem = scheduleItem != null

    /**
     * Loading is posted first. The three coroutines below run independently, so their posts can
     * arrive in any order relative to each other.
     */
    init {
        _uiState.postValue(AppointmentUiState.Loading)

        viewModelScope.launch {
            // collect keeps running and re-posting both flags until viewModelScope is cancelled.
            getGymSettings().collect {
                _isCancelling.postValue(it.enableAppointmentBooking)
                _isPrimaryEnabled.postValue(it.showInstructorName)
            }
        }

        viewModelScope.launch {
            getSiteSettings().collect {
                // collect keeps running and re-posting the booking flag until viewModelScope is
                // cancelled.
                _isBooking.postValue(!it.appointmentRequestsOnly)
            }
        }

        viewModelScope.launch {
            // Notes are shown for a bookable slot, or when the passed ids match the selected gym.
            // Example: siteId 5 and locationId 2 against gym info with site 5 and location 2 shows
            // the comments.
            getGymInfo.fetchGymInfo(getSelectedGymId.getGymId()).also { gymInfo ->
                val currentSiteId  = gymInfo.siteId
                val currentLocationId = gymInfo.locationId
                if (scheduleItem != null || (siteId == currentSiteId && locationId == currentLocationId.toLong())) {
                    _notes.postValue(gymInfo.contactInfo.comments)
                }
            }

            // A schedule item means a new appointment is being booked from it
            if (scheduleItem != null) {
                // Only the time of day is kept. A missing bookableTimes list becomes empty, which
                // makes bookableTimes post ServerFailed.
                _availableTimes.postValue(scheduleItem.bookableTimes?.map { it.dateTime.toPlainTime() }
                    ?: emptyList())
                // A null staffDuration becomes 0, so getDuration later uses the session type's
                // default length.
                _selectedDuration.postValue(scheduleItem.staffDuration ?: 0)

                // fetch add-ons for bookable appointment
                if (hasScheduleItem) {
                    // getAppointmentAddOns suspends here, so Loading stays posted until the
                    // add-ons are known. This also lets logScreenView below report their count.
                    scheduleItem.sessionType?.id?.let { getAppointmentAddOns(it) }
                }

                // The selected start defaults to the slot's own start until the user picks another
                // bookable time.
                AppointmentState.BookableAppointment(scheduleItem).also { bookableAppointment ->
                    _selectedDateTime.postValue(bookableAppointment.scheduleItem?.localStartDateTime)
                    _appointmentData.postValue(bookableAppointment)
                    _uiState.postValue(AppointmentUiState.None)
                    logScreenView(bookableAppointment)
                }
                // Ends the coroutine so the visit lookup below never runs for a bookable slot.
                return@launch
            }

            // Otherwise the booked appointment is loaded by its visit id
            (visitId to siteId).let { siteIdAndVisitId ->
                if (siteIdAndVisitId.second != 0L && siteIdAndVisitId.first != 0L) {
                    // The pair holds visitId first and siteId second. The call therefore passes
                    // siteId, locationId and visitId in the order the function declares them, and
                    // runs only when both ids are non-zero.
                    getAppointmentByVisit(siteIdAndVisitId.second, locationId, siteIdAndVisitId.first)
                } else {
                    // Reached when either id kept its 0 default from savedStateHandle.
                    _uiState.postValue(AppointmentUiState.ServerFailed(Exception("visitNotFound")))
                }
            }
        }
    }

    /**
     * Each result copies the start's date, and also its seconds and nanoseconds, while replacing
     * the hour and minute. Example: start 09:00:30 with time 14:15 gives 14:15:30 on the same
     * date.
     */
    private fun buildDateTimes(
        scheduleStartDate: LocalDateTime,
        availableDates: List<PlainTime>
    ): List<LocalDateTime> {
        // Pre-sized to one entry per available time, since the output keeps the input's length and
        // order.
        val extractedTimes = ArrayList<LocalDateTime>(availableDates.size)
        for (availableTime in availableDates) {
            extractedTimes.add(
                scheduleStartDate
                    .withHour(availableTime.hour)
                    .withMinute(availableTime.minute)
            )
        }
        return extractedTimes
    }

    /**
     * The started event is recorded and Loading is posted before any check. The flag decides what
     * an IdleState result shows.
     */
    private fun bookAppointment(isCheckOutFlow : Boolean) {
        viewModelScope.launch {

            recordBooking(CancelEventLabels.started)

            _uiState.postValue(AppointmentUiState.Loading)
            // If any of the four values below is missing, the coroutine ends here after the
            // started event and Loading have already been posted.
            val scheduleItemDateTime = selectedDateTimeLive.value ?: return@launch
            val appointmentState = appointmentDataLive.value ?: return@launch
            val scheduleItem = appointmentState.scheduleItem ?: return@launch
            // The end time is either the slot's fixed end or the chosen start plus the duration.
            // See calculateEndTime.
            val endDateTime = calculateEndTime(scheduleItem, scheduleItemDateTime) ?: return@launch
            // The ids are converted with toString on nullable values, so a missing session type,
            // staff or location is sent as the text "null".
            val param = BookAppointmentParam(
                sessionTypeId = scheduleItem.sessionType?.id.toString(),
                staffId = scheduleItem.staff?.id.toString(),
                locationId = scheduleItem.location?.id.toString(),
                startTime = scheduleItemDateTime.toJavaDate(),
                endTime = endDateTime.toJavaDate(),
                notes = notesState.value
            )

            // Each result posts its own state and yields the label that the analytics step after
            // this when uses.
            val result = bookAppointment.invoke(param)
            val bookingResult: String = when (result) {
                is BookingState.AppointmentBooking -> {
                    _uiState.postValue(AppointmentUiState.BookedAppointment(result.appointment))
                    "Booked"
                }

                is BookingState.IdleState -> {
                    "Payment Required${ if (isCheckOutFlow) " after checkout" else ""}".also {
                    // In the checkout flow the booking counts as done. Otherwise the payment sheet
                    // gets an Appointment built from the slot, the selected time and the notes.
                    _uiState.postValue(if (isCheckOutFlow) {
                        AppointmentUiState.BookingSuccess
                    } else AppointmentUiState.ShowPaymentSheet(
                        appointment = Appointment.Builder().apply {
                            setSessionType(scheduleItem.sessionType)
                            setStaff(scheduleItem.staff)
                            // selectedDateTimeLive is read again here rather than reusing
                            // scheduleItemDateTime. It is formatted with the ISO date-time
                            // pattern.
                            setStartDateTimeString(
                                DateFormats.ISO_DATETIME_FORMAT.format(selectedDateTimeLive.value?.toJavaDate())
                            )
                            setNotes(notesState.value)
                            setLocation(scheduleItem.location)
                        }.build()
                    ))

                } }

                is BookingState.LoadingState -> {
                    // LoadingState is shown as SlowConnection and recorded under the label
                    // "Invalid Time".
                    _uiState.postValue(AppointmentUiState.SlowConnection)
                    "Invalid Time"
                }

                is BookingState.MessageState -> {
                    // MessageState is shown as BookingFailed, and its message is recorded as the
                    // failure reason below.
                    _uiState.postValue(AppointmentUiState.BookingFailed(Exception(result.message)))
                    "Failed"
                }
            }

            // Every label except "Booked" is recorded as failed. Example: an IdleState outside
            // checkout records "Payment Required" as the error message.
            if (bookingResult != "Booked") {
                val errorMessage = if (result is BookingState.MessageState) result.message else bookingResult
                recordBooking(CancelEventLabels.failed, errorMessage)
            } else {
                recordBooking(CancelEventLabels.succeeded)
            }
        }
    }

    /**
     * The bookable path calls this without site or location ids, and the booked path passes both.
     */
    private suspend fun getAppointmentAddOns(
        serviceTypeId: Int,
        siteId: Long? = null,
        locationId: Long? = null
    ) {
        // Any non-Success status clears the list to empty, so the add-on count reported to
        // analytics becomes 0 rather than null.
        when (val status = getAppointmentAddOnServices.invoke(
            ConnectAddOnParam(
                serviceTypeId = serviceTypeId,
                siteId = siteId,
                locationId = locationId
            )
        )) {
            is AppointmentAddOnServicesResponseStatus.Success -> {
                _addOns.value = status.response.toViewDataList()
            }
            else -> _addOns.value = emptyList()
        }
    }

    /**
     * Loading is posted again even though init already posted it. The lookup runs in its own
     * coroutine, separate from init's.
     */
    private fun getAppointmentByVisit(siteId: Long, locationId: Long, visitId: Long) {
        _uiState.postValue(AppointmentUiState.Loading)

        viewModelScope.launch {
            // The site id is sent as text, and the visit id as a number.
            getAppointment.invoke(
                GetAppointmentParam(siteId = siteId.toString(), visitId = visitId)
            ).also {
                when (it) {
                    is AppointmentResult.Success -> {
                        val appointmentTypeVisit = it.appointment
                        // The visit is mapped three ways: to a schedule item, to a visit, and to
                        // its cancel status.
                        AppointmentState.BookedAppointment(
                            appointmentTypeVisit.toScheduleItem(null),
                            appointmentTypeVisit.toVisit(null),
                            appointmentTypeVisit.toCancelStatus(),
                        ).also { bookedAppointment ->
                            val selectedDuration = ChronoUnit.MINUTES.between(
                                bookedAppointment.scheduleItem.localStartDateTime,
                                bookedAppointment.scheduleItem.localEndDateTime
                            ).toInt()

                            // fetch add-ons for booked appointment
                            if (!hasScheduleItem) {
                                // getAppointmentByVisit is only called from init after a null
                                // scheduleItem, so this check passes and the add-ons are fetched
                                // with the passed site and location.
                                bookedAppointment.scheduleItem.sessionType?.id?.let { id ->
                                    getAppointmentAddOns(id, siteId, locationId)
                                }
                            }

                            _selectedDateTime.postValue(bookedAppointment.scheduleItem.localStartDateTime)
                            // The minutes between the booked start and end. Example: 10:00 to
                            // 10:45 gives 45, which getDuration then returns.
                            _selectedDuration.postValue(selectedDuration)
                            // The data is posted before None, and logScreenView reads the passed
                            // object rather than the LiveData, which may not have updated yet.
                            _appointmentData.postValue(bookedAppointment)
                            _uiState.postValue(AppointmentUiState.None)
                            logScreenView(bookedAppointment)
                        }
                    }

                    is AppointmentResult.Empty -> {
                        // An empty result is reported with the same "visitNotFound" message as
                        // missing ids.
                        _uiState.postValue(AppointmentUiState.ServerFailed(Exception("visitNotFound")))
                    }

                    is AppointmentResult.Failure -> {
                        // A failure is reported with the message the result carries.
                        _uiState.postValue(AppointmentUiState.ServerFailed(Exception(it.message)))
                    }
                }
            }
        }
    }

    /**
     * With no bookable end, the slot's fixed end is used whatever start was chosen. Otherwise the
     * end is the start plus the duration. Example: start 10:30 with 45 minutes gives 11:15.
     */
    private fun calculateEndTime(scheduleItem: ScheduleItem, startTime: LocalDateTime?): LocalDateTime? {
        // If the schedule item has no bookable end time, return the end time from the schedule item
        if (scheduleItem.localBookableEndDateTime == null) {
            return scheduleItem.localEndDateTime
        }

        // Get the current start time
        val currentStartDate = startTime ?: scheduleItem.localStartDateTime

        // Get the duration
        val duration = getDuration(scheduleItem)

        // If we have both start time and duration, calculate the end time
        if (currentStartDate != null && duration != null) {
            return currentStartDate.plusMinutes(duration.toLong())
        }

        // Otherwise, return null
        return null
    }

    /**
     * A positive selected duration wins. At 0 the session type's default length is used. It
     * returns null only if the value is null or the session type is missing.
     */
    private fun getDuration(scheduleItem: ScheduleItem): Int? {
        _selectedDuration.value?.let { duration ->
            // If the duration is greater than 0, return it
            if (duration > 0) {
                return duration
            } else {
                // Otherwise, if the session type is not null, return the default time length as a fallback
                scheduleItem.sessionType?.let { sessionType ->
                    return sessionType.defaultTimeLength
                }
            }
        }

        // Otherwise, return null
        return null
    }

    /**
     * Does nothing unless a booked appointment is loaded. A bookable slot produces no state and no
     * analytics.
     */
    fun cancelAppointment() {
        viewModelScope.launch {
            val bookedAppointment =
                appointmentDataLive.value as? AppointmentState.BookedAppointment
                    ?: return@launch

            // Recorded before Loading and before the request, so started is logged even when the
            // call fails.
            recordCancel(CancelEventLabels.started)
            _uiState.postValue(AppointmentUiState.Loading)

            // The site id is read through the visit's location, so a missing location sends the
            // text "null".
            val result = cancelAppointment.invoke(
                CancelAppointmentParam(
                    appointmentId = bookedAppointment.visit.appointmentID.toLong(),
                    siteId = bookedAppointment.visit.location?.siteId.toString()
                )
            )

            // A success posts CancelSuccess, and an error posts CancelFailed after recording the
            // error's message.
            when (result) {
                is ApiResult.ApiResultSuccess -> {
                    recordCancel(CancelEventLabels.succeeded)
                    _uiState.postValue(AppointmentUiState.CancelSuccess)
                }

                is ApiResult.ApiResultError -> {
                    recordCancel(CancelEventLabels.failed, result.error.message)
                    _uiState.postValue(AppointmentUiState.CancelFailed)
                }
            }
        }
    }

    /**
     * Reads only the current value. When there is no booked appointment, or the status is outside
     * the two listed, nothing is posted.
     */
    private fun refreshCancelState() {
        val data = appointmentDataLive.value as? AppointmentState.BookedAppointment
        val visitCancelStatus = data?.visitCancelStatus
        when (visitCancelStatus) {
            VisitCancelStatus.CANCELLABLE, VisitCancelStatus.CANCELLABLE_LATE -> {
                _uiState.postValue(AppointmentUiState.AppointmentNotCancellable)
                return
            }
            else -> {}
        }
    }

    /**
     * Loading is posted before the login check. An unauthenticated user gets Unauthenticated and
     * nothing else runs.
     */
    fun primaryAction(isAfterCheckout: Boolean) {
        viewModelScope.launch {
            _uiState.postValue(AppointmentUiState.Loading)

            when (getUserLoginStatus()) {
                LoginStatus.AUTHENTICATED -> primaryActionSuspend(isAfterCheckout)
                LoginStatus.UNAUTHENTICATED -> _uiState.postValue(AppointmentUiState.Unauthenticated)
            }
        }
    }

    /**
     * The flag is passed on unchanged to bookAppointment's isCheckOutFlow. Any other state,
     * including no data yet, posts nothing after Loading.
     */
    private suspend fun primaryActionSuspend(showPaymentScreen: Boolean) {
        val state = appointmentDataLive.value
        if (state is AppointmentState.BookableAppointment) {
            primaryBookableAction(showPaymentScreen)
        } else if (state is AppointmentState.BookedAppointment) {
            refreshCancelState()
        }
    }

    private suspend fun primaryBookableAction(isAfterCheckout: Boolean) {
        // The required-info call is wrapped so that its outcome can be matched as an ApiResult
        // success or error.
        when (val result = SuspendComposeResult {
            getSubscriberClientHasRequiredInfo()
        }) {
            is ApiResult.ApiResultSuccess -> {
                val hasRequiredInfo = result.value
                when {
                    // The profile check comes before the card check. Example: a user missing both
                    // gets only MissingSubscriberClientError.
                    !hasRequiredInfo.hasRequiredProfileInfo -> {
                        _uiState.postValue(AppointmentUiState.MissingSubscriberClientError(result.value.allowCreateSubscriberClientProfile))
                    }

                    !hasRequiredInfo.hasCardOnFile -> {
                        _uiState.postValue(AppointmentUiState.MissingBillingInfoError)
                    }

                    else -> bookAppointment(isAfterCheckout)
                }
            }

            is ApiResult.ApiResultError -> {
                // A failed required-info call stops the flow before any booking is attempted.
                _uiState.postValue(AppointmentUiState.GenericNetworkError(result.error))
            }
        }
    }

    /**
     * Posted rather than set, so bookAppointment sees the new time only after the main thread
     * applies the post.
     */
    fun setSelectedDateTime(time: LocalDateTime) {
        _selectedDateTime.postValue(time)
    }

    /**
     * Booking events use bookabilityStatusId 1, the same id logScreenView gives a bookable slot.
     * The dependent flag is true whenever the current identity info is non-null.
     */
    private fun recordBooking(status: String, errorString: String? = null) {
        trackBookingAttempt(
            name = if (isBookingLive.value == true) Analytics.EventName.bookAppointment else Analytics.EventName.requestAppointment,
            type = BreadcrumbType.FEATURE,
            region = RegionValue.from(region),
            screen = Analytics.Screens.appointmentDetails,
            action = if (isBookingLive.value == true) Analytics.ActionName.book else Analytics.ActionName.request,
            status = status,
            errorMessage = errorString,
            bookabilityStatusId = 1,
            dayOfWeek = appointmentDataLive.value?.scheduleItem?.dayNameOf(),
            isBookingForDependent = getSelectedRelatedUserIdentityInfo() != null,
            isNotesSubmitted = notesState.value.isNotEmpty(),
            numberOfDaysFromToday = appointmentDataLive.value?.scheduleItem?.localStartDateTime?.let {
                // Calendar days from today to the start date, e.g. a start five days ahead gives 5.
                ChronoUnit.DAYS.between(LocalDateTime.now().toLocalDate(), it.toLocalDate()).toInt()
            },
            numberOfAvailableAddOns = addOnsLive.value?.size,
        )
    }

    /**
     * Sends nothing unless a booked appointment is loaded. A CANCELLABLE_LATE status is logged as
     * a late cancel, and the event uses bookabilityStatusId 2.
     */
    private fun recordCancel(status: String, errorString: String? = null) {
        val state = appointmentDataLive.value
        if (state is AppointmentState.BookedAppointment) {
            trackBookingAttempt(
                name = Analytics.EventName.cancelAppointment,
                type = BreadcrumbType.FEATURE,
                region = RegionValue.from(region),
                screen = Analytics.Screens.appointmentDetails,
                action = if (state.visitCancelStatus == VisitCancelStatus.CANCELLABLE_LATE) Analytics.ActionName.lateCancel else Analytics.ActionName.cancel,
                status = status,
                errorMessage = errorString,
                bookabilityStatusId = 2,
                dayOfWeek = appointmentDataLive.value?.scheduleItem?.dayNameOf(),
                isBookingForDependent = getSelectedRelatedUserIdentityInfo() != null,
                isNotesSubmitted = notesState.value.isNotEmpty(),
                numberOfDaysFromToday = appointmentDataLive.value?.scheduleItem?.localStartDateTime?.let {
                    // The day difference is negative for a past start. Example: a start two days
                    // ago gives -2.
                    ChronoUnit.DAYS.between(LocalDateTime.now().toLocalDate(), it.toLocalDate()).toInt()
                },
                numberOfAvailableAddOns = addOnsLive.value?.size,
            )
        }
    }

    /**
     * The status id is 1 for a bookable slot, 2 for a booked visit and null for no data. The
     * dependent flag is false when no data is passed.
     */
    private fun logScreenView(appointmentData: AppointmentState?) {
        trackBookingAttempt(
            name = Analytics.Screens.appointmentDetails.screen,
            type = BreadcrumbType.SCREEN_VIEW,
            region = RegionValue.from(region),
            screen = Analytics.Screens.appointmentDetails,
            bookabilityStatusId = when (appointmentData) {
                is AppointmentState.BookableAppointment -> 1
                is AppointmentState.BookedAppointment -> 2
                else -> null
            },
            dayOfWeek = appointmentData?.scheduleItem?.dayNameOf(),
            isBookingForDependent = appointmentData != null && getSelectedRelatedUserIdentityInfo() != null,
            isNotesSubmitted = notesState.value.isNotEmpty(),
            numberOfDaysFromToday = appointmentData?.scheduleItem?.localStartDateTime?.let {
                // Counts calendar days only, so the time of day does not affect the result.
                ChronoUnit.DAYS.between(LocalDateTime.now().toLocalDate(), it.toLocalDate()).toInt()
            },
            numberOfAvailableAddOns = addOnsLive.value?.size,
        )

    }

    companion object
}
