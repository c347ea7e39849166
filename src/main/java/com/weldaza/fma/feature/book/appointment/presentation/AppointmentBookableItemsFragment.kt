/*
 * Shows bookable appointment times for one calendar date in Compose, and lets the user filter by
 * staff, change the date, pick a time and start a cart. onCreateView registers LiveData observers
 * and seeds the calendar weeks before building the UI. A selected date either fetches times or
 * refreshes calendar availability. Status updates reapply the staff filter or update the calendar.
 * Tapping an item opens a times sheet, starts a cart directly, or opens schedule details; the cart
 * result then navigates or shows a toast. The hasPendingNavigation and dismissCallback fields
 * connect cart start to cart result.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.weldaza.fma.core.compose.BmaDatePicker
import com.weldaza.fma.core.compose.StaffPickerDialog
import com.weldaza.fma.core.compose.StaffFilterState
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentBookableTimesUIStatus
import com.weldaza.fma.feature.book.appointment.domain.model.ListLoadingType
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentBookableTimesViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.AppointmentFilterViewModel
import com.weldaza.fma.feature.book.appointment.presentation.viewmodel.PendingAppointmentViewModel
import com.weldaza.fma.feature.book.classes.isScrolled
import com.weldaza.fma.feature.book.FilterDatePickerToolbar
import com.weldaza.fma.feature.location.util.showAppointmentFilterPicker
import com.weldaza.fma.feature.location.util.showComposeBottomSheet
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.Staff
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.yogasenses.R
import app.analytics.Analytics
import app.analytics.sendScreenView
import app.analytics.trackStaffSelection
import app.cart.state.CheckoutEvent
import app.cart.state.CheckoutState2
import app.calendar.CalendarViewModel
import app.calendar.HorizontalCalendarView
import app.credentials.CredentialsManager
import com.weldaza.fma.util.DateFormats
import app.date.localDateTimeToInstant
import breadcrumbs.CancelEventLabels
import app.extensions2.parseLocalDate
import appointment.mapping.formatTimes
import appointment.mapping.toTimes
import navigation.BackNavigator
import booking.staff.ServiceStaffMerger
import theme.AppTheme
import app.cart.validation.errorMessageRes
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.stateViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch

/**
 * Main composable screen for viewing and booking available appointment times
 */
open class AppointmentBookableItemsFragment : BaseFragment() {

    // ViewModels
    private val bookableTimesViewModel: AppointmentBookableTimesViewModel by stateViewModel(
        state = { getFragmentArguments() }
    )
    private val filterViewModel: AppointmentFilterViewModel by viewModel()
    /**
     * Obtained through Koin's sharedViewModel, which scopes it to the host activity, so other
     * fragments of that activity see the same pending appointment built here.
     */
    private val pendingAppointmentViewModel: PendingAppointmentViewModel by sharedViewModel()
    private val calendarViewModel: CalendarViewModel by viewModel()

    // Bottom sheet dismiss callback for cross-composable communication
    private var dismissCallback: () -> Unit = {}

    // Tracks in-flight navigation to avoid handling unrelated cart events
    private var hasPendingNavigation = false

    // Handles the result of staff selection from filter picker
    private fun applyStaffSelection(staffSelected: List<StaffEntity>) {
        // filterByStaff yields a date-keyed map whose lists may be null; orEmpty turns each null
        // into an empty list, so a date with no matching staff shows as empty rather than missing,
        // e.g. {day: null} becomes {day: []}.
        val filtered = filterViewModel.filterByStaff(staffSelected, bookableTimesViewModel.scheduleItemsByDate)
        bookableTimesViewModel.showFilteredItems(filtered.mapValues { it.value.orEmpty() })
        // Requests times for the current calendar date again after the filtered items are pushed.
        bookableTimesViewModel.requestBookableTimes(calendarViewModel.selectedDate.value)

        // The available-staff count falls back to 0 when the staff list LiveData has no value yet.
        trackStaffSelection(
            region = Analytics.Screens.appointmentBookableTimes.screen,
            status = CancelEventLabels.selected(),
            numberOfSelectedStaff = filterViewModel.selectedStaffList.size,
            numberOfAvailableStaff = filterViewModel.staffListLiveData.value?.size ?: 0
        )
    }

    //shows the bottom sheet with available times for the selected schedule item
    private fun showBookableTimesBottomSheet(scheduleItem: ScheduleItem) {
        // The sheet host supplies the dismiss lambda that the content keeps for closing the sheet
        // after the cart call.
        showComposeBottomSheet { dismiss ->
            BookableTimesSheetContent(
                item = scheduleItem,
                dismiss = dismiss
            )
        }
    }

    @Composable
    private fun BookableTimesSheetContent(
        item: ScheduleItem,
        dismiss: () -> Unit
    ) {
        // Stored on each composition so onCartResult can close this sheet once the cart request
        // finishes; if no sheet was ever shown, the previous lambda (initially a no-op) is called
        // instead.
        dismissCallback = dismiss
        // A plain value read, not observed, so the staff name is only shown when instructor names
        // were visible at composition time.
        val isAllStaff = filterViewModel.instructorNameVisibleLiveData.value == true
        val staffName = if (isAllStaff) item.staff?.name else null
        // The duration is passed only while loading reads true, otherwise the sheet receives null.
        val duration = if (bookableTimesViewModel.loading.value == true) {
            item.staffDuration
        } else {
            null
        }
        // The sheet positions come from bookableTimes in order, which is what lets
        // onBookableTimeSelected map a tapped index back to the same list.
        val times = item.bookableTimes.formatTimes()
        AppointmentTimesBottomSheet(
            listOfTimes = times,
            onTimeClick = { index -> onBookableTimeSelected(index, item) },
            duration = duration,
            staffName = staffName
        )
    }

    // this function handles when a bookable time is selected from the bottom sheet
    private fun onBookableTimeSelected(index: Int, item: ScheduleItem) {
        // A null list leaves timeStr null, and navigateToV2 then shows the error toast instead of
        // starting a cart.
        val time = item.bookableTimes?.get(index)
        val timeStr = time?.let { DateFormats.formatIsoDateTime(it.dateTime) }
        navigateToV2(
            item.staff,
            item.staffDuration,
            filterViewModel.instructorNameVisibleLiveData.value ?: false,
            timeStr,
        )
    }

    //opens the staff selection bottom sheet to choose a staff member
    private fun openStaffFilter() {
        // The picker reports the applied selection to applyStaffSelection, which is also the path
        // the Compose StaffPickerDialog uses.
        showAppointmentFilterPicker(
            filterViewModel = filterViewModel,
            onSelectionApplied = ::applyStaffSelection
        )
    }

    // This function shows a toast message with the given error message
    private fun showErrorToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    //retrieves the fragment arguments or returns empty bundle if none provided
    private fun getFragmentArguments(): Bundle {
        // Bundle.EMPTY lets the state ViewModel always receive a bundle even when the fragment was
        // opened without arguments.
        return arguments ?: Bundle.EMPTY
    }

    // This function navigates to the schedule details for simple appointment booking
    private fun navigateToScheduleDetails(scheduleItem: ScheduleItem) {
        // Missing ids or location fall back to 0L, and the region is always "schedule" for this
        // path.
        findNavController().navigate(
            AppointmentBookableItemsDirections.create(
                appointmentVisitId = scheduleItem.id?.toLong() ?: 0L,
                siteId = scheduleItem.location?.siteId?.toLong() ?: 0L,
                locationId = scheduleItem.location?.id?.toLong() ?: 0L,
                region = "schedule",
                scheduleItem = scheduleItem,
                isModal = false
            )
        )
    }

    // Fills the pending appointment with the selected staff and time and creates it in the cart
    private fun navigateToV2(
        staff: Staff?,
        staffDuration: Int?,
        isAllStaff: Boolean,
        startDateTime: String?
    ) {
        // Both staff and start time are required. Otherwise only the error toast is shown, no cart
        // request is made, and hasPendingNavigation keeps its value.
        if (staff != null && startDateTime != null) {
            // Set before launching so the cart state produced by startCart is treated as this
            // screen's result in onCartResult.
            hasPendingNavigation = true
            // Steps run in order: staff, then duration, then start time, then the cart call, which
            // reads those values back from pendingService. Missing standard ids and a missing
            // start time are sent as empty strings.
            lifecycleScope.launch {
                pendingAppointmentViewModel.updateStaff(
                    staff,
                    isAllStaff,
                )
                // Overwrites the selected service duration with the staff-specific one; when
                // pendingService or its service is null, the assignment is skipped.
                pendingAppointmentViewModel.pendingService?.selectedService?.duration = staffDuration

                // Set the start time in the pending appointment
                val locationId = bookableTimesViewModel.timezone
                // Despite its name, this holds the timezone used to turn the local start string
                // into an instant. When it is null, the toast is shown but the cart call below
                // still runs with whatever startTime was already stored.
                if (locationId != null) {
                    // The local date-time string is interpreted in that zone, and the resulting
                    // Instant is stored as its ISO-8601 text.
                    val startTimeIso = startDateTime.localDateTimeToInstant(locationId).toString()
                    pendingAppointmentViewModel.updateStartTime(startTimeIso)
                } else {
                    showErrorToast(getString(R.string.appointment_info_error_message))
                }

                // Create appointment in the pending cart with standardized data
                pendingAppointmentViewModel.pendingService?.let { appointmentData ->
                    bookableTimesViewModel.startCart(
                        locationStandardId = appointmentData.locationStandardIdModel?.standardId ?: "",
                        appointmentTypeStandardId = appointmentData.selectedService.standardIdModel?.standardId ?: "",
                        staffStandardId = appointmentData.staffStandardIdModel?.standardId ?: "",
                        startTime = appointmentData.startTime ?: "",
                        userId = appointmentData.getUserId(),
                        addOns = appointmentData.selectedAddOns.map { it.standardId }
                    )
                }
            }
        } else {
            showErrorToast(getString(R.string.appointment_info_error_message))
        }
    }

    /**
     * Statuses other than ReadyToFilter, ReadyToDisplay and Error are ignored here and only affect
     * the Compose view.
     */
    private fun onUiStatusChanged(
        status: AppointmentBookableTimesUIStatus
    ) {
        // When a new staff list arrives, the current selection is filtered against the updated
        // staffMap and shown. That keeps the user's filter across reloads.
        if (status is AppointmentBookableTimesUIStatus.ReadyToFilter) {
            // Assigning LiveData.value directly requires the main thread; this observer callback
            // runs there.
            filterViewModel.staffListLiveData.value = status.availableStaffList
            val filtered = filterViewModel.filterByStaff(
                filterViewModel.selectedStaffList,
                bookableTimesViewModel.scheduleItemsByDate
            )
            bookableTimesViewModel.showFilteredItems(
                filtered.mapValues { it.value.orEmpty() }
            )
        } else if (status is AppointmentBookableTimesUIStatus.ReadyToDisplay
            || status is AppointmentBookableTimesUIStatus.Error
        ) {
            // The calendar availability is derived from the items currently displayed, so it
            // reflects any staff filter already applied.
            calendarViewModel.applyAvailability(bookableTimesViewModel.displayedItems)
        }
    }

    /**
     * The pair holds the latest checkout event and whether a request is still loading.
     */
    private fun onCartResult(
        state: Pair<CheckoutEvent?, Boolean>
    ) {
        val isLoading = state.second
        // Emissions while loading, or when no cart was started from this screen (such as a
        // replayed value on re-observe), are ignored.
        if (!isLoading && hasPendingNavigation) {
            // Cleared before handling, so a later emission of the same finished state cannot
            // navigate or toast a second time.
            hasPendingNavigation = false
            // The times sheet is closed whatever the outcome.
            dismissCallback()
            when (val result = state.first) {
                is CheckoutEvent.DalroNoCartResponse -> {
                    findNavController().navigate(R.id.action_appointmentBookableItemsFragmentForActivity_to_appointmentSummaryFragment)
                }

                is CheckoutEvent.Error -> {
                    val errorType = result.errorType
                    // A code-specific message is shown only when the cart API v2 flag is on and
                    // the error is a ValidationError; every other error gets the generic cart
                    // message.
                    if (DevelopmentFlags.DALRONO_CART_API_V2.isEnabled &&
                        errorType is CheckoutState2.ValidationError
                    ) {
                        // Maps the validation error code to a string resource.
                        val errorMessageRes =
                            errorType.code.errorMessageRes
                        showErrorToast(getString(errorMessageRes))
                    } else {
                        showErrorToast(getString(R.string.appointment_cart_error_message))
                    }
                }

                else -> showErrorToast(getString(R.string.appointment_cart_error_message))
            }
        }
    }

    /**
     * Triggered by every selectedDate change.
     */
    private fun onDateSelected(date: LocalDate) {
        // A date not yet in the cache is fetched. A cached date only refreshes the calendar from
        // the displayed items, without a new request.
        if (!bookableTimesViewModel.scheduleItemsByDate.containsKey(date)) {
            bookableTimesViewModel.requestBookableTimes(date)
        } else {
            calendarViewModel.applyAvailability(bookableTimesViewModel.displayedItems)
        }
    }

    /**
     * Root composable that wraps the screen in the app theme
     */
    @Composable
    private fun ScreenContent(view: ComposeView) {
        // Wraps the whole screen in the app theme so MaterialTheme colors below come from it.
        AppTheme {
            AppointmentBookableItemsFragment_Scaffold_Content(view)
        }
    }

    /**
     * Defines the screen's scaffold layout and navigation
     */
    @Composable
    private fun AppointmentBookableItemsFragment_Scaffold_Content(view: ComposeView) {
        val scaffoldState = rememberScaffoldState()
        // Starts as null, meaning no snackbar message; nothing in this class sets it.
        val messageState = remember { mutableStateOf<String?>(null) }
        // Track date picker dialog visibility state
        val isDatePickerVisible = remember { mutableStateOf(false) }
        // Track staff filter dialog visibility state
        val isStaffFilterVisible = remember { mutableStateOf(false) }

        // A missing value is treated as false, and the value controls whether the toolbar shows
        // its filter action.
        val filterLoading = filterViewModel.filterVisibility.observeAsState().value ?: false
        // Observed, so toggling instructor-name visibility recomposes the list and its item-click
        // behavior.
        val isAllStaff = filterViewModel.instructorNameVisibleLiveData.observeAsState().value ?: false

        // The dialog visibility states are created here and passed down, so the toolbar and the
        // content share the same flags.
        AppointmentBookableItemsLayout(
            scaffoldState = scaffoldState,
            snackBarMessage = messageState,
            topBar = {
                FilterBar(
                    filterLoading = filterLoading,
                    isDatePickerVisible = isDatePickerVisible
                )
            },
            bodyContent = {
                ContentLayout(view, isAllStaff, isDatePickerVisible, isStaffFilterVisible, it)
            }
        )
    }

    @Composable
    private fun FilterBar(filterLoading: Boolean, isDatePickerVisible: MutableState<Boolean>) {
        // Falls back to the generic book string when the ViewModel has no session type.
        val title = bookableTimesViewModel.sessionType?.name
            ?: stringResource(R.string.action_book)
        // Badge count for the filter icon, 0 until the count LiveData emits.
        val count = filterViewModel.staffCount.observeAsState().value ?: 0
        // Back, filter and date icons route to dismissAction, onBookClick and the date-picker flag
        // respectively.
        FilterDatePickerToolbar(
            title = title,
            showFilter = filterLoading,
            filterCount = count,
            onNavigateBack = ::dismissAction,
            onFilterClicked = ::onBookClick,
            onDatePickerClicked = { onShowFilterClick(isDatePickerVisible) }
        )
    }

    /**
     * Main content area containing the list and calendar
     */
    @Composable
    private fun ContentLayout(
        view: ComposeView,
        isGoEnabled: Boolean,
        isDatePickerVisible: MutableState<Boolean>,
        isStaffFilterVisible: MutableState<Boolean>,
        it: PaddingValues
    ) {
        // One list state serves both the list scrolling and the date-row elevation below.
        val listState = rememberLazyListState()
        // The cast requires uiStatus to already hold a value at first composition.
        val status = bookableTimesViewModel.uiStatus
            .observeAsState().value as AppointmentBookableTimesUIStatus

        //The main content column for the appointment screen
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.surface),
        ) {
            // The date row sits above the list, gaining 4dp elevation once the list has scrolled.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                //calendar date picker row
                Surface(
                    elevation = if (listState.isScrolled) 4.dp else 0.dp,
                ) {
                    DatePagerSection()
                }
                // Observed so the list recomposes when a new date is selected.
                val selectedDate =
                    calendarViewModel.selectedDate.observeAsState().value
                // Uses the stored account timezone when the ViewModel has none yet.
                val locationId = bookableTimesViewModel.timezone
                    ?: CredentialsManager.getInstance(view.context).timeZoneId

                //Main UI States for the appointments availability
                AppointmentBookableItemsView(
                    modifier = Modifier.background(MaterialTheme.colors.surface),
                    status = status,
                    currentDate = selectedDate,
                    listState = listState,
                    timeZone = locationId,
                    showStaff = isGoEnabled,
                    onItemClick = {
                        onScheduleItemClick(isGoEnabled, it)
                    },
                    onRefresh = ::onCalendarReset
                )

                // Add the date picker dialog handling
                if (isDatePickerVisible.value) {
                    // Read once as the picker's initial date; it is not observed.
                    val selectedDate = calendarViewModel.selectedDate.value
                    BmaDatePicker(
                        date = selectedDate,
                        onDateSelected = ::onDatePickerInput,
                        onDismiss = { hideDatePicker(isDatePickerVisible) },
                    )
                }

                // Add staff filter dialog handling
                if (isStaffFilterVisible.value) {
                    // Rebuilt on each composition while visible. reset clears prior contents
                    // before the available staff and current selection are copied in.
                    val filterState =
                        StaffFilterState().apply {
                            reset()
                            staff.addAll(filterViewModel.staffListLiveData.value ?: emptyList())
                            selected = filterViewModel.selectedStaffList
                        }
                    // A selection made here goes through the same applyStaffSelection path as the
                    // bottom-sheet picker.
                    StaffPickerDialog(
                        state = filterState,
                        onStaffSelected = { onStaffSelectionChanged(it) },
                        onDismiss = { hideStaffFilter(isStaffFilterVisible) },
                    )
                }
            }
        }
    }

    /**
     * The horizontal date picker row/scrollable row of dates
     */
    @Composable
    private fun DatePagerSection() {
        // Weeks are observed, while selectedIndex is a plain read taken on each composition.
        val weeks = calendarViewModel.weeks.observeAsState().value
        val selectedIndex = calendarViewModel.selectedIndex
        // The page count lambda reads the observed weeks, giving 0 pages until they load.
        val pagerState = rememberPagerState(
            initialPage = 0,
        ) { getPageCount(weeks) }
        // Keeps the pager in step with the calendar: with selectedIndex 3 and page 0,
        // scrollToPage(3) is launched. The effect is keyed on the index, so it reruns only when
        // the index changes.
        if (selectedIndex != pagerState.currentPage) {
            LaunchedEffect(selectedIndex) {
                pagerState.scrollToPage(calendarViewModel.selectedIndex)
            }
        }
        // Swipes and taps report the page position and date to onDatePageSelected.
        HorizontalCalendarView(
            list = weeks,
            pagerState = pagerState
        ) { position, selected ->
            onDatePageSelected(position, selected)
        }
    }

    private fun getPageCount(weeks: List<*>?) = weeks?.size ?: 0

    /**
     * Event handlers for user interactions
     */

    /** Navigates back when the X/back button is clicked **/
    private fun dismissAction() {
        // Back navigation is delegated with both the nav controller and the activity.
        BackNavigator.navigateBack(findNavController(), requireActivity())
    }

    // This function is called when the "Book" button is clicked
    // It checks if the staff list is not empty and opens the staff selection sheet
    // If the staff list is empty, it shows an error message
    private fun onBookClick() {
        val staffList = filterViewModel.staffListLiveData.value
        // The picker opens only for a non-null, non-empty staff list; an empty list shows the
        // filter error toast.
        if (staffList != null && staffList.isNotEmpty()) {
            // Logs the start of staff selection with the current selected and available counts.
            trackStaffSelection(
                region = Analytics.Screens.appointmentBookableTimes.screen,
                status = CancelEventLabels.started(),
                numberOfSelectedStaff = filterViewModel.selectedStaffList.size,
                numberOfAvailableStaff = filterViewModel.staffListLiveData.value?.size ?: 0
            )
            /* modal for a list of available staff members */
            openStaffFilter()
        } else {
            showErrorToast(getString(R.string.filter_error_message))
        }
    }

    // Shows the date picker dialog and notifies the bookableTimesViewModel
    private fun onShowFilterClick(isDatePickerVisible: MutableState<Boolean>) {
        isDatePickerVisible.value = true
        // Logs that the user opened the date picker; selection is logged in onDatePickerInput.
        bookableTimesViewModel.logDayStatus(CancelEventLabels.started())
    }

    /**
     * Both paths that reach navigateToV2 require addOnsEnabled, which matches the cartState
     * observer being registered only in that case.
     */
    private fun onScheduleItemClick(isGoEnabled: Boolean, scheduleItem: ScheduleItem) {
        // set up the bookable times for the schedule item
        scheduleItem.bookableTimes = toTimes(scheduleItem)
        if (bookableTimesViewModel.addOnsEnabled) {
            // With exactly one time, the cart starts at once from the item's own start time. A
            // null list, or for example 3 times, opens the sheet instead.
            if (scheduleItem.bookableTimes?.size == 1) {
                // Shows full-screen loading while the cart request runs; nothing here hides it.
                bookableTimesViewModel.postLoading(ListLoadingType.FULL_SCREEN)
                navigateToV2(scheduleItem.staff, scheduleItem.staffDuration, isGoEnabled, scheduleItem.startDateTimeString)
            } else {
                showBookableTimesBottomSheet(scheduleItem)
            }
        } else {
            navigateToScheduleDetails(scheduleItem)
        }
    }

    // Reloads the times for the currently selected calendar date
    private fun onCalendarReset() {
        // Pull-to-refresh reloads the currently selected date even when it is already cached.
        bookableTimesViewModel.requestBookableTimes(calendarViewModel.selectedDate.value)
    }

    private fun onDatePageSelected(position: Int, selected: LocalDate) {
        // The index is stored alongside the date so DatePagerSection compares the pager page
        // against it.
        calendarViewModel.selectedIndex = position
        calendarViewModel.setSelectedDate(selected)
        calendarViewModel.logDateSelected(Analytics.Screens.appointmentBookableTimes.screen, selected)
    }

    // This function is called when the user selects a date from the calendar date picker
    // It handles the date selection from the date picker displayed
    private fun onDatePickerInput(result: String) {
        // Picker results are expected in this pattern; a string that does not parse falls back to
        // today.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
        val date = result.parseLocalDate(formatter)
            ?: LocalDate.now()
        // Goes through selectDate rather than setSelectedDate, which is used for pager swipes.
        calendarViewModel.selectDate(date)
        // Track date selection tap
        bookableTimesViewModel.logDayStatus(CancelEventLabels.selected(), date)
    }

    private fun hideDatePicker(isDatePickerVisible: MutableState<Boolean>) {
        isDatePickerVisible.value = false
    }

    private fun onStaffSelectionChanged(staffSelected: List<StaffEntity>) {
        // Reuses the bottom-sheet picker's handler, so both pickers filter, reload and log the
        // same way.
        applyStaffSelection(staffSelected)
    }

    private fun hideStaffFilter(isStaffFilterVisible: MutableState<Boolean>) {
        // Hiding the dialog only clears the flag; the selection was already applied.
        isStaffFilterVisible.value = false
    }

    /**
     * Lifecycle methods
     */


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Report analytics event for screen view
        sendScreenView(
            Analytics.Screens.appointmentBookableTimes,
            Analytics.ElementId.appointmentBooking,
            Analytics.NavSource.schedule
        )
        // Observe the status of the bookableTimesViewModel to handle UI state changes
        bookableTimesViewModel.uiStatus.observe(viewLifecycleOwner, ::onUiStatusChanged)
        // Staff ids are computed only when add-ons are enabled. Add-ons are grouped by standardId
        // and their staff lists flattened, so two add-ons with id A and staff [s1] and [s2] become
        // {A: [s1, s2]}.
        if (bookableTimesViewModel.addOnsEnabled) {
            bookableTimesViewModel.selectedStaffIds = (
                ServiceStaffMerger.mergeStaffLists(
                    mainServiceStaffList = pendingAppointmentViewModel.pendingService?.selectedService?.staffSpecification,
                    addOnServiceStaffMap = pendingAppointmentViewModel.pendingService?.selectedAddOns
                        ?.groupBy { it.standardId }
                        ?.mapValues { entry ->
                            entry.value.flatMap { addOn -> addOn.staffSpecification ?: emptyList() }
                        }
                )
            )
            // Observe the pendingCart LiveData for cart operations
            bookableTimesViewModel.cartState.observe(
                viewLifecycleOwner,
                ::onCartResult
            )
        }
        // Weeks are populated before the selectedDate observer is added and before the pager is
        // composed.
        calendarViewModel.populateWeeks()
        // From here on, every date change flows through onDateSelected.
        calendarViewModel.selectedDate.observe(viewLifecycleOwner, ::onDateSelected)

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree lifecycle is destroyed, tying it to the
            // fragment's view rather than the fragment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ScreenContent(this)
            }
        }
    }
}
