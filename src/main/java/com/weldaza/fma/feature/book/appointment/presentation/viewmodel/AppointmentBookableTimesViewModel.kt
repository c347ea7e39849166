/*
 * Loads bookable appointment times and the staff who can take them for a chosen date window,
 * caches the results by date, and publishes screen states through LiveData. requestBookableTimes
 * posts Loading, widens the cached date range, then runs the staff lookup and the bookable-times
 * lookup concurrently on a background dispatcher. A staff failure ends in an error. A successful
 * times response becomes schedule items merged into scheduleItemsByDate, followed by ReadyToFilter
 * with the name-sorted staff. The screen hands its chosen items back through showFilteredItems,
 * and later Loading and postDisplayed states reuse that map. Staff are fetched again only until
 * one lookup succeeds.
 */
package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toLowerCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.analytics.Analytics
import app.analytics.trackDayStatus
import app.cart.state.CartRequest2
import app.date.DateFormats.isoDateTimeFormat
import app.datasource.DalroNoRepository
import app.params.GetStaffBookableTimeRangesParam

import appointment.mapping.toScheduleItems

import com.weldaza.fma.feature.book.appointment.domain.interactor.GetAppointmentLocation
import com.weldaza.fma.feature.book.appointment.domain.interactor.GetBookableTimes
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentBookableTimesResponseStatus
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentBookableTimesUIStatus
import com.weldaza.fma.feature.book.appointment.domain.model.ListLoadingType
import com.weldaza.fma.feature.book.appointment.domain.model.StaffListUIState
import com.weldaza.fma.feature.book.appointment.presentation.isAddOnsEnabled
import com.weldaza.fma.feature.book.classes.fillDateRange
import com.weldaza.fma.feature.checkout.interfaces.CheckoutCartService
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.staff.domain.interactor.GetStaffForAppointmentType
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.util.endOfDay
import com.weldaza.fma.util.endOfWeek
import com.weldaza.fma.util.startOfDay
import com.weldaza.fma.util.startOfWeek

import staff.state.StaffState

import java.time.LocalDate
import java.time.temporal.ChronoUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * defaultDispatcher runs the init and requestBookableTimes work, while startCart always launches
 * on Dispatchers.IO.
 */
class AppointmentBookableTimesViewModel(
    savedStateHandle: SavedStateHandle,
    private val getStaffForAppointmentType: GetStaffForAppointmentType,
    private val getBookableTimes: GetBookableTimes,
    private val getSiteSettings: GetSiteSettings,
    private val cartRepository: CheckoutCartService,
    private val dalroNoRepository: DalroNoRepository,
    private val getAppointmentLocation: GetAppointmentLocation,
    private val getGymSettings: GetGymSettings,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    companion object
    /**
     * Set only in init, and only when add-ons are enabled, so it stays null otherwise.
     */
    var timezone: String? = null
    /**
     * Null means every staff member returned for the session type is offered; otherwise these
     * standard ids are decoded and used to narrow that list.
     */
    var selectedStaffIds: List<String>? = null

    /**
     * The last map passed to showFilteredItems, carried in Loading and ReadyToDisplay states so
     * the current list stays on screen while a reload runs.
     */
    var displayedItems: Map<LocalDate, List<ScheduleItem>> = mutableMapOf()
    /**
     * Accumulates items across requests. It is locked because fillDateRange runs on the caller's
     * thread while the merge runs on the background dispatcher.
     */
    val scheduleItemsByDate: MutableMap<LocalDate, List<ScheduleItem>> = mutableMapOf()
    val sessionType: SessionType? = savedStateHandle.get<SessionType?>("sessionType")
    val addOnsEnabled = savedStateHandle.get<Boolean?>("useAppointmentAddOnsV3") ?: false

    /**
     * Starts in Loading with an empty map, so the screen shows loading before any request is made.
     */
    private val mutableUiStatus = MutableLiveData<AppointmentBookableTimesUIStatus>(
        AppointmentBookableTimesUIStatus.Loading(ListLoadingType.LIST_ITEM, emptyMap())
    )
    val uiStatus: LiveData<AppointmentBookableTimesUIStatus> = mutableUiStatus

    /**
     * Cart progress after startCart is observed here, since startCart itself returns nothing.
     */
    val cartState = cartRepository.cartState

    /**
     * Holds the gym setting showAppointmentLength, not request progress; it is false until the
     * settings flow first emits.
     */
    private val mutableLoading = MutableLiveData(false)
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Ready makes later requests skip the staff lookup, while NotRequestedYet and Failed make them
     * fetch it again.
     */
    private var staffListState: StaffListUIState = StaffListUIState.NotRequestedYet

    init {
        if (isAddOnsEnabled()) {
            viewModelScope.launch(defaultDispatcher) {
                timezone = getAppointmentLocation()?.localeDetails?.timezone

                // collect keeps this coroutine alive for every emission until viewModelScope is
                // cleared, posting each new value.
                getGymSettings().collect {
                    mutableLoading.postValue(it.showAppointmentLength)
                }
            }
        }
    }

    /**
     * For each date in newList, its list replaces the cached one, so a refetched day drops stale
     * slots. Dates absent from newList keep their earlier lists.
     */
    private fun mergeItems(
        target: MutableMap<LocalDate, List<ScheduleItem>>,
        newList: Map<LocalDate, List<ScheduleItem>>
    ) {
        newList.forEach { (key, value) ->
            when (target.containsKey(key)) {
                true -> target.replace(key, value)
                else -> target.put(key, value)
            }
        }
    }

    /**
     * Stores the map first, so later Loading and postDisplayed states repeat the same selection.
     */
    fun showFilteredItems(filteredItems: Map<LocalDate, List<ScheduleItem>>) {
        displayedItems = filteredItems
        mutableUiStatus.postValue(
            AppointmentBookableTimesUIStatus.ReadyToDisplay(filteredItems)
        )
    }

    fun requestBookableTimes(selectedDate: LocalDate?) {
        // Posted synchronously before any work, so even the session-type error below is preceded
        // by Loading.
        postLoading(ListLoadingType.LIST_ITEM)

        val requestStaff = when (staffListState) {
            is StaffListUIState.NotRequestedYet -> true
            StaffListUIState.Failed -> true
            is StaffListUIState.Ready -> false
        }

        // When the selected date is today, the window runs from today through endOfWeek, plus one
        // day, then endOfWeek again, which covers the rest of this week and all of the next.
        // Another date gets its own whole week. A null date starts from today but ends at this
        // week's end.
        val isToday = selectedDate == LocalDate.now()
        val start = if (isToday) {
            // get today's date
            selectedDate ?: LocalDate.now()
        } else {
            // get the selected week if it's not today
            selectedDate?.startOfWeek() ?: LocalDate.now()
        }
        val end = if (isToday) {
            start.endOfWeek().plusDays(1).endOfWeek()
        } else {
            start.endOfWeek()
        }
        // Adds the window's dates to the cache before the fetch, under the same lock the merge
        // uses.
        synchronized(scheduleItemsByDate) {
            scheduleItemsByDate.fillDateRange(start, end)
        }

        viewModelScope.launch(defaultDispatcher) {
            // A missing session type, or one with id 0, stops the request with an error before any
            // network call.
            if (sessionType == null || sessionType.id == 0) {
                mutableUiStatus.postValue(
                    AppointmentBookableTimesUIStatus.Error("Session type not available")
                )
                return@launch
            }

            // Both lookups start together; a null staff result means the cached Ready list is kept
            // unchanged.
            val getStaffCall = async {
                if (!requestStaff) {
                    // from cache
                    null
                } else {
                    getStaffForAppointmentType(sessionType.id)
                }
            }

            val getBookableTimesCall = async {
                getBookableTimes(
                    GetStaffBookableTimeRangesParam(
                        sessionType = sessionType,
                        startDateTime = start
                            .startOfDay()
                            .format(isoDateTimeFormat),
                        endDateTime = end
                            .endOfDay()
                            .format(isoDateTimeFormat)
                    )
                )
            }

            // Both are awaited before either is used, so a failed staff lookup discards even a
            // successful times response.
            val staffState = getStaffCall.await()
            val bookableTimesResponse = getBookableTimesCall.await()

            when (staffState) {
                is StaffState.LoadedState -> {
                    val dalroNoInternalStaffIds = mutableListOf<Long>()
                    // Update staff list state
                    staffListState = if (selectedStaffIds == null) {
                        // If no preselected staff are passed on flow, use all staff
                        StaffListUIState.Ready(staffState.staffList)
                    } else {
                        selectedStaffIds?.forEach {
                            // Ids that fail to decode or have no sourceId are skipped; the rest
                            // are compared as Long against staff ids.
                            dalroNoRepository.decodeStandardId(it)
                                ?.sourceId
                                ?.let { sourceId -> dalroNoInternalStaffIds.add(sourceId.toLong()) }
                        }
                        // Filter the staff list based on preselected staff IDs
                        val filteredStaffList = staffState.staffList.filter {
                            // If no preselected id matches, the list is empty but the state is
                            // still Ready.
                            it.id in dalroNoInternalStaffIds
                        }
                        StaffListUIState.Ready(filteredStaffList)
                    }
                }
                is StaffState.ErrorState -> {
                    staffListState = StaffListUIState.Failed
                }
                // No staff call was made, so the previously cached Ready list stands.
                null -> Unit
            }

            when (staffListState) {
                is StaffListUIState.NotRequestedYet -> {
                    // TODO: is this possible?
                    mutableUiStatus.postValue(
                        AppointmentBookableTimesUIStatus.Error()
                    )
                    return@launch
                }
                // A failed staff lookup shows a generic error, and the next request will retry
                // staff.
                StaffListUIState.Failed -> {
                    mutableUiStatus.postValue(
                        AppointmentBookableTimesUIStatus.Error()
                    )
                    return@launch
                }
                is StaffListUIState.Ready -> Unit
            }

            // Only the Ready case reaches this line, because the other branches return.
            val staffList = (staffListState as StaffListUIState.Ready).staffList

            when (bookableTimesResponse) {
                is AppointmentBookableTimesResponseStatus.Success -> {
                    // sort staff by name
                    val sortedStaffList = staffList.sortedBy { it.name.toLowerCase(Locale.current) }
                    // Sorting before groupBy keeps each date's list chronological, because groupBy
                    // preserves order. Items with no start time are grouped under today's date.
                    val items = bookableTimesResponse.response.toScheduleItems(
                        sessionType = sessionType,
                        allStaffList = staffList,
                        isApptStartByBookTime = getSiteSettings.fetchSiteSettings().appointmentStartByBookTime
                    ).sortedBy { it.localStartDateTime }
                        .groupBy { it.localStartDateTime?.toLocalDate() ?: LocalDate.now() }

                    synchronized(scheduleItemsByDate) {
                        mergeItems(scheduleItemsByDate, items)
                    }

                    // Only the staff list is sent; the items stay in scheduleItemsByDate until the
                    // screen returns a selection through showFilteredItems.
                    mutableUiStatus.postValue(
                        AppointmentBookableTimesUIStatus.ReadyToFilter(sortedStaffList)
                    )
                }
                is AppointmentBookableTimesResponseStatus.NotAvailable -> mutableUiStatus.postValue(
                    AppointmentBookableTimesUIStatus.Error(
                        bookableTimesResponse.reason.name
                    )
                )
                is AppointmentBookableTimesResponseStatus.Failed -> mutableUiStatus.postValue(
                    AppointmentBookableTimesUIStatus.Error(
                        bookableTimesResponse.message
                    )
                )
            }
        }
    }

    fun logDayStatus(status: String, dateSelected: LocalDate? = null) {
        // The offset is the number of calendar days from today to the selected date, so five days ahead gives 5.
        // It is null when no date is passed.
        val diff = dateSelected?.let { ChronoUnit.DAYS.between(LocalDate.now(), it).toInt() }
        // dayOfWeek is the lowercased enum name, for example "monday", or null with no date; past
        // dates give a negative day count.
        trackDayStatus(
            region = Analytics.NavSource.appointmentTimes,
            screen = Analytics.Screens.milestoneDetails.screen,
            status = status,
            numberOfDaysFromToday = diff,
            dayOfWeek = dateSelected?.dayOfWeek?.name?.toLowerCase(Locale.current)
        )
    }

    /**
     * Re-posts the last selection without refetching, such as after a Loading state that brought
     * no new data.
     */
    fun postDisplayed() {
        mutableUiStatus.postValue(
            AppointmentBookableTimesUIStatus.ReadyToDisplay(displayedItems)
        )
    }

    /**
     * Keeps displayedItems in the state so the list stays visible while loading.
     */
    fun postLoading(state: ListLoadingType) {
        mutableUiStatus.postValue(AppointmentBookableTimesUIStatus.Loading(state, displayedItems))
    }

    fun startCart(locationStandardId: String, appointmentTypeStandardId: String, staffStandardId: String, startTime: String, userId: String?, addOns: List<String>?) {
        // The launch is fire-and-forget; success or failure appears only through cartState.
        viewModelScope.launch(Dispatchers.IO) {
            cartRepository.initializeCart(
                CartRequest2.DalroNoInitializeAppointmentCart(
                    locationStandardId = locationStandardId,
                    appointmentTypeStandardId = appointmentTypeStandardId,
                    staffStandardId = staffStandardId,
                    startTime = startTime,
                    userId = userId,
                    addOns = addOns,
                )
            )
        }
    }
}
