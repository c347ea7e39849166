/*
 * Backs a class header screen by turning one posted ClassEntity into display LiveData such as
 * title, date, time, location, instructor, duration and badges, and combining it with
 * ClassSettings, guest lists and flags in several MediatorLiveData. showClass posts the entity and
 * starts updateBookedGuests, which, depending on development and product flags, loads guest
 * bookings and open-spot counts on the injected dispatcher. Those results feed statusBadge and
 * buttonState. The init block collects the selected location and global settings into plain
 * fields, and buttonState reads them when a class arrives. Enrollment is read when showClass runs,
 * so it needs to be set before the class is shown for guest loading to be skipped.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.booking.ClassSettings
import app.datasource.ClassInstanceRepository
import app.datasource.DalroNoRepository
import app.date.DateFormatUtil
import app.date.DateFormats
import app.params3.CalendarClassesParam
import booking.state.BookedGuestsUpdateEvent
import booking.state.BookingId
import booking.state.parse
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.StaffRole
import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.Livestream
import com.weldaza.fma.core.domain.RoomState
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.domain.DeviceCalendar
import com.weldaza.fma.core.domain.formatTimeRange
import com.weldaza.fma.core.domain.visitIdOf
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.flags.ProductFlags
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.composeWithResult
import com.weldaza.fma.feature.book.BookedUserViewData
import com.weldaza.fma.feature.book.StatusBadgeState
import com.weldaza.fma.feature.book.BookingSuccessActionState
import com.weldaza.fma.feature.book.classes.initials
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import com.weldaza.fma.feature.book.domain.interactor.GetGuestBookingCoreSetting
import com.weldaza.fma.feature.familyaccounts.domain.interactor.HasRelatedUsers
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityName
import com.weldaza.fma.util.isSettingsEnabledFor
import com.weldaza.yogasenses.R
import flags.isClickToCancelBlockedForLocation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * sharedCalendarEnabled comes from outside and is only observed as a source of buttonState. The
 * dispatcher defaults to Dispatchers.IO and is used only for the repository and guest-setting
 * coroutines.
 */
class ClassHeaderViewModel(
    private val sharedCalendarEnabled: MediatorLiveData<Boolean>,
    /** use this to load the user's calendars */
    private val getUserCalendars: GetUserCalendars,
    /** use this to add clients classes to the calendar */
    private val addClassesToCalendar: AddClassesToCalendar,
    /** use this to determine whether the selected user's first name is passed on
     * when adding the class to the calendar; otherwise null is passed
     */
    private val hasRelatedUsers: HasRelatedUsers,
    private val getIdentityUserFirstName: GetSelectedUserIdentityName,
    getSelectedLocation: GetSelectedLocation,
    getWapGlobalSettings: GetOwnerLocations,
    private val guestBookingsRepository: ClassInstanceRepository,
    private val getGuestBookingCoreSetting: GetGuestBookingCoreSetting,
    private val dalroNoRepository: DalroNoRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ViewModel() {

    companion object {}

    /**
     * Both fields stay null until their init flows deliver a success. They are read only when
     * classEntity emits into buttonState, so a class shown before they load is judged with nulls
     * until the next class arrives.
     */
    private var sessionLocation: WapLocationEntity? = null
    private var wapSettings: GlobalSettings? = null

    /**
     * Starts false and is changed only by initBookAGuest, when all three of its flags are on.
     */
    private val bookAGuestEnabled = MutableLiveData(false)

    /**
     * Starts false and is updated only when the class details response has a non-null
     * availableOnlineBookings.
     */
    private val hasOpenSpots = MutableLiveData(false)

    /** classEntity is the booked/bookable class as a [ClassEntity]. */
    private val classEntity = MutableLiveData<ClassEntity>()

    /** Represents if a user is in enrollment view from the Enrollments screen and should not be able to book a guest. */
    private val enrollment = MutableLiveData<Boolean>()

    /** classInstance holds the [ClassSettings] of the class. */
    private val classInstance = MutableLiveData<ClassSettings>()

    /** represents class and guests of the user */
    val bookedGuests = MutableLiveData<BookedGuestsUpdateEvent>()
    /**
     * Receives true from requestDismiss and is exposed to observers only as the read-only
     * dismissEvents.
     */
    private val dismissEvent = ClearableSingleLiveEvent<Boolean>()
    val dismissEvents: LiveData<Boolean> = dismissEvent

    /**
     * Like the other mapped values below, this emits nothing until showClass has posted a class.
     */
    val title: LiveData<String> = classEntity.map { it.name }

    val dateText: LiveData<String> = classEntity.map { formatDate(it.dateTime) }

    val timeText: LiveData<String> = classEntity.map { formatTime(it.dateTime) }

    val subtitle: LiveData<String> = classEntity.map { it.formatTimeRange(true) }

    // region what the class header binds
    val classData = MediatorLiveData<ClassEntity>().apply { addSource(classEntity) { value = it } }
    /**
     * Mirrors classEntity exactly as classData does, so both update together on every posted
     * class.
     */
    val bookingState = MediatorLiveData<ClassEntity>().apply { addSource(classEntity) { value = it } }
    /**
     * Joins the formatted date and start time with a comma, or the date and "TBD" for an
     * unscheduled class.
     */
    val dateTime: LiveData<String> = classEntity.map { "${formatDate(it.dateTime)}, ${formatTime(it.dateTime)}" }
    val location: LiveData<String> = classEntity.map { it.location.name }
    /**
     * Empty unless the instructor is StaffRole.Named.
     */
    val instructor: LiveData<String> = classEntity.map { (it.instructor as? StaffRole.Named)?.staff?.name ?: "" }
    val duration: LiveData<String> = classEntity.map { formatDuration(it.dateTime) }
    /** The header binding shows the class's name while this holds. */
    val isWaitlist: LiveData<Boolean> = classEntity.map { it.name.isNotEmpty() }
    /**
     * True for both the Full and the Disabled bookability states.
     */
    val isFull: LiveData<Boolean> = classEntity.map { it.bookabilityState.let { state -> state is com.weldaza.fma.core.domain.BookabilityState.Full || state is com.weldaza.fma.core.domain.BookabilityState.Disabled } }
    /**
     * Depends only on isPast and ignores the bookability state.
     */
    val canBook: LiveData<Boolean> = classEntity.map { !it.isPast }
    // endregion

    val resourceName: LiveData<String> = classEntity.map { resourceText(it.resource) }

    /**
     * A plain drawable resource id, constant for the whole lifetime.
     */
    val livestreamIcon: Int = R.drawable.ic_livestream

    /**
     * Visible for every content format except LivestreamNone.
     */
    val livestreamVisible: LiveData<Boolean> = classEntity.map {
        it.contentFormat !is Livestream.LivestreamNone
    }

    /**
     * Reflects the showClassDuration setting of the last posted ClassSettings.
     */
    val isSelected: LiveData<Boolean> = classInstance.map {
        it.showClassDuration
    }

    /**
     * Both flags start false, so this is true only after both sources have emitted. For example,
     * settings with showClassRoom true and a class whose resource is a Room give true, while a
     * class with NoRoom gives false.
     */
    val addToCalendarEnabled: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        var classInstanceRoom = false
        var classRoom = false
        addSource(classInstance) {
            classInstanceRoom = it.showClassRoom
            value = classInstanceRoom && classRoom
        }
        addSource(classEntity) {
            classRoom = it.resource !is RoomState.NoRoom
            value = classRoom && classInstanceRoom
        }
    }

    /**
     * Booked maps to Closed when checked in and to Unavailable otherwise; Waitlisted carries its
     * position and Unavailable maps to Full. Any non-empty guest list overrides this with
     * Unavailable until the next class emission recomputes it from the state.
     */
    val statusBadge: MediatorLiveData<StatusBadgeState> = MediatorLiveData<StatusBadgeState>().apply {
        var status: StatusBadgeState? = null
        addSource(classEntity) {
            status = when (val bookedState = it.bookabilityState) {
                is com.weldaza.fma.core.domain.BookabilityState.Booked -> {
                    if (bookedState.checkedIn) {
                        StatusBadgeState.Closed
                    } else {
                        StatusBadgeState.Unavailable
                    }
                }

                is com.weldaza.fma.core.domain.BookabilityState.Waitlisted -> {
                    StatusBadgeState.Waitlisted(bookedState.waitlistPosition)
                }

                is com.weldaza.fma.core.domain.BookabilityState.Unavailable -> {
                    StatusBadgeState.Full
                }

                // only specific statuses are shown in the badge
                else -> null
            }
            value = status
        }
        addSource(bookedGuests) {
            // An empty guest list leaves the current badge as it is.
            if (it.guestList.isNotEmpty()) {
                status = StatusBadgeState.Unavailable
                value = status
            }
        }
    }

    /**
     * Any of the five sources rebuilds the state, but the blocked flag is recomputed only when a
     * class arrives. The other sources reuse the last computed flag, which is false before the
     * first class.
     */
    val buttonState: MediatorLiveData<BookingSuccessActionState> =
        MediatorLiveData<BookingSuccessActionState>().apply {
            var isGuestBookingBlocked = false
            addSource(classEntity) {
                isGuestBookingBlocked = isClickToCancelBlockedForLocation(wapSettings, sessionLocation)
                updateButtonState(this, isGuestBookingBlocked)
            }
            addSource(sharedCalendarEnabled) {
                updateButtonState(this, isGuestBookingBlocked)
            }
            addSource(bookAGuestEnabled) {
                updateButtonState(this, isGuestBookingBlocked)
            }
            addSource(hasOpenSpots) {
                updateButtonState(this, isGuestBookingBlocked)
            }
            addSource(enrollment) {
                updateButtonState(this, isGuestBookingBlocked)
            }
        }

    /**
     * Emits Bookable with the visit id and capacity while the settings check passes, and null
     * otherwise. If settings arrive before any class, the check runs against a null class, and the
     * visit id and capacity stay 0 until a class is posted.
     */
    val bookingStatus: MediatorLiveData<StatusBadgeState> = MediatorLiveData<StatusBadgeState>().apply {
        var status = false
        var visitId = 0
        var capacity = 0
        fun postValue() {
            value = if (status) StatusBadgeState.Bookable(visitId, capacity) else null
        }
        addSource(classInstance) {
            status = classEntity.value.isSettingsEnabledFor(it)
            postValue()
        }
        addSource(classEntity) {
            status = it.isSettingsEnabledFor(classInstance.value)
            // A class whose bookability state yields no visit id reports 0.
            visitId = it.bookabilityState.visitIdOf()?.toInt() ?: 0
            capacity = it.capacity
            postValue()
        }
    }

    /**
     * Both collectors run for the life of viewModelScope and ignore every result that is not
     * ApiResultSuccess. The guest-booking setting is then requested.
     */
    init {
        getSelectedLocation().composeWithResult()
            .onEach {
                if (it is ApiResult.ApiResultSuccess) {
                    sessionLocation = it.value
                }
            }
            .launchIn(viewModelScope)
        getWapGlobalSettings().composeWithResult()
            .onEach {
                if (it is ApiResult.ApiResultSuccess) {
                    wapSettings = it.value
                }
            }
            .launchIn(viewModelScope)
        initBookAGuest()
    }

    /**
     * Falls back to an empty string whenever the formatter returns null.
     */
    private fun formatDate(date: ScheduleTime): String = when (date) {
        is ScheduleTime.TbdSchedule -> {
            DateFormatUtil.formatDate(date.startDate, DateFormats.weekdayShortMonthDayFormat) ?: ""
        }

        is ScheduleTime.ScheduleRange -> {
            DateFormatUtil.formatZonedDateWith(
                date.startDateTime,
                DateFormats.weekdayShortMonthDayFormat
            ) ?: ""
        }
    }

    /** The class's length in minutes, or "TBD" when its times aren't set. */
    private fun formatDuration(time: ScheduleTime): String = when (time) {
        is ScheduleTime.TbdSchedule -> "TBD"
        is ScheduleTime.ScheduleRange -> java.time.Duration.between(time.startDateTime, time.endDateTime).toMinutes().toString() + " min"
    }

    /**
     * Shows only the start time of a range, while subtitle shows the whole range.
     */
    private fun formatTime(time: ScheduleTime): String = when (time) {
        is ScheduleTime.TbdSchedule -> {
            "TBD"
        }

        is ScheduleTime.ScheduleRange -> {
            DateFormatUtil.formatZonedDateTime(time.startDateTime) ?: ""
        }
    }

    /**
     * Every room state other than Room gives an empty string.
     */
    private fun resourceText(resource: RoomState): String = when (resource) {
        is RoomState.Room -> resource.name
        else -> ""
    }

    /**
     * Loads a list of booked guests of the given booking and whether the class has open spots.
     */
    private fun updateBookedGuests(classEntity: ClassEntity) {
        // For enrolled classes neither guests nor open spots are loaded, so hasOpenSpots keeps its
        // last value.
        if (enrollment.value == true) {
            // don't show booked guests for enrolled classes
            return
        }
        // With this flag on, two independent coroutines run, and they may finish in either order.
        if (DevelopmentFlags.BOBOAG_V1.isEnabled()) {
            viewModelScope.launch(dispatcher) {
                val response = guestBookingsRepository.getClassInstances(
                    classInstanceId = classEntity.id,
                    siteId = classEntity.location.siteId,
                    locationId = classEntity.location.locationId,
                )
                // Each guest booking becomes view data holding the guest's initials, name, booking
                // id and parsed cancellability status.
                val classInstanceDetails = response.map {
                    BookedUserViewData(
                        initials(it.guestName),
                        it.guestName,
                        BookingId.DalroNoBookingId(it.bookingId),
                        parse(it.cancellabilityStatus)
                    )
                }

                val bookedState = classEntity.bookabilityState
                // Posts only when there are guests or the user is booked or waitlisted. Otherwise
                // bookedGuests keeps whatever was posted for an earlier class.
                if (classInstanceDetails.isNotEmpty() ||
                    bookedState is com.weldaza.fma.core.domain.BookabilityState.Booked ||
                    bookedState is com.weldaza.fma.core.domain.BookabilityState.Waitlisted
                ) {
                    bookedGuests.postValue(
                        BookedGuestsUpdateEvent(
                            guestList = classInstanceDetails,
                            isMainUserBooked = bookedState is com.weldaza.fma.core.domain.BookabilityState.Booked ||
                                    bookedState is com.weldaza.fma.core.domain.BookabilityState.Waitlisted
                        )
                    )
                }
            }

            // For example, 3 available online bookings post true and 0 post false. A null response
            // or null count leaves hasOpenSpots untouched.
            viewModelScope.launch(dispatcher) {
                val response = dalroNoRepository.getClassInstanceDetails(
                    lorrenorBusinessId = classEntity.location.siteId,
                    connectClassInstanceId = classEntity.id.toString(),
                    classInstanceStandardId = null,
                )
                val actuallyHasOpenSpots = response?.availableOnlineBookings?.let {
                    it > 0
                }
                actuallyHasOpenSpots?.let { hasOpenSpots.postValue(it) }
            }
        } else if (DevelopmentFlags.DALRONO_CARTING_CLASSES_V2.isEnabled() && ProductFlags.DALRONO_CARTING_CLASSES.isEnabled()) {
            // This branch loads no guests and only marks the main user as booked with an empty
            // guest list.
            if (classEntity.bookabilityState is com.weldaza.fma.core.domain.BookabilityState.Booked ||
                classEntity.bookabilityState is com.weldaza.fma.core.domain.BookabilityState.Waitlisted
            ) {
                bookedGuests.postValue(
                    BookedGuestsUpdateEvent(
                        guestList = emptyList(),
                        isMainUserBooked = true
                    )
                )
            }
        }
    }

    /**
     * Reads the current values of every source directly instead of taking the emitted value, so
     * each trigger sees the latest state of all of them.
     */
    private fun updateButtonState(
        mediatorLiveData: MediatorLiveData<BookingSuccessActionState>,
        isGuestBookingBlocked: Boolean,
    ) {
        val isBooked =
            classEntity.value?.bookabilityState is com.weldaza.fma.core.domain.BookabilityState.Booked
        val calendarEnabled = sharedCalendarEnabled.value ?: false
        // Every condition must hold. An unset hasOpenSpots or enrollment counts as no open spots
        // and not enrolled, and a class with prerequisite notes hides the option.
        val showBookAGuest = bookAGuestEnabled.value == true &&
                classEntity.value?.bookabilityState is com.weldaza.fma.core.domain.BookabilityState.Booked &&
                classEntity.value?.prerequisiteNotes.isNullOrEmpty() &&
                enrollment.value != true &&
                (hasOpenSpots.value ?: false)

        // Assigns value directly, so it relies on being called from the mediator callbacks on the
        // main thread.
        mediatorLiveData.value = BookingSuccessActionState(
            isBooked = isBooked,
            addCalendarEnabled = calendarEnabled,
            showInviteAFriend = isGuestBookingBlocked,
            showBookAGuest = showBookAGuest,
        )
    }

    /**
     * The core setting is fetched on the injected dispatcher, which is why the result is posted
     * instead of assigned.
     */
    private fun initBookAGuest() {
        viewModelScope.launch(dispatcher) {
            if (
                DevelopmentFlags.DALRONO_CARTING_CLASSES_V2.isEnabled() &&
                ProductFlags.DALRONO_CARTING_CLASSES.isEnabled() &&
                DevelopmentFlags.BOBOAG_V1.isEnabled()
            ) {
                val guestBookingEnabled = getGuestBookingCoreSetting()
                bookAGuestEnabled.postValue(guestBookingEnabled)
            }
        }
    }

    /**
     * Uses postValue, so it can be called from any thread.
     */
    fun requestDismiss() {
        dismissEvent.postValue(true)
    }

    /**
     * Adds the current class instance(s) to the given [calendarId].
     */
    fun addToCalendar(
        calendarId: Long,
        callback: (ApiResult<Boolean>) -> Unit,
    ) {
        // The first name is looked up only when related users exist, and null is sent otherwise.
        viewModelScope.launch {
            val userFirstName = if (hasRelatedUsers()) {
                getIdentityUserFirstName()
            } else {
                null
            }
            // The block throws when no class has been shown yet. It gives true only when
            // addClassesToCalendar returns a non-empty result.
            val results = SuspendComposeResult {
                // will only ever be a single class
                val classEntities = listOf(
                    classEntity.value ?: throw IllegalStateException("Class data is null")
                )

                val param = CalendarClassesParam(
                    calendarId = calendarId,
                    classes = classEntities,
                    userFirstName = userFirstName
                )
                addClassesToCalendar(param).isNotEmpty()
            }
            callback(results)
        }
    }

    /**
     * Loads the user's calendars.
     */
    fun loadCalendars(
        callback: (calendars: List<DeviceCalendar>) -> Unit,
    ) {
        // The callback runs inside viewModelScope once the calendars have been loaded.
        viewModelScope.launch {
            callback(getUserCalendars())
        }
    }

    /**
     * False both before any guest update and when the guest list is empty.
     */
    fun hasBookedGuests(): Boolean {
        return bookedGuests.value?.guestList?.isNotEmpty() ?: false
    }

    /**
     * For example, a booked main user with one guest gives true, two guests without the main user
     * gives true, and one guest without the main user gives false.
     */
    fun hasMultipleGuests(): Boolean {
        val booking = bookedGuests.value ?: return false
        val guests = booking.guestList

        val hasMultipleGuests =
            (booking.isMainUserBooked && guests.size > 0) || guests.size > 1
        return hasMultipleGuests
    }

    /**
     * Displays [entity] and loads its booked guests.
     */
    fun showClass(entity: ClassEntity) {
        // The entity is passed straight to updateBookedGuests because the posted value may not be
        // applied yet when it runs.
        classEntity.postValue(entity)
        updateBookedGuests(entity)
    }

    /**
     * Sets the class settings [entity].
     */
    fun setClassInstance(entity: ClassSettings) {
        // Posting triggers addToCalendarEnabled, isSelected and bookingStatus.
        classInstance.postValue(entity)
    }

    /** Sets enrollment boolean. Whether a user is enrolled in classes view or within the classes schedule. */
    fun setEnrollment(enrollment: Boolean) {
        // Posted, so the new value may not be applied yet if showClass is called right after on
        // the main thread.
        this.enrollment.postValue(enrollment)
    }
}
