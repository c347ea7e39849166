/*
 * Shows a week-paged calendar above a pull-to-refresh list of classes for the selected day, drawn
 * with Compose inside a fragment. onCreateView reads the arguments, fills the calendar weeks and
 * class ids, and wires LiveData observers that move the load status from Loading through Empty or
 * Done and back to Idle. An Empty status applies the filter view model to the cached classes, and
 * Done pushes per-date availability into the calendar and picks the row to focus. Date changes
 * from the pager or the empty-state card go through the calendar view model, whose selectedDate
 * observer fetches only dates that are not cached yet.
 */
package com.weldaza.fma.feature.book.classes

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toLowerCase
import androidx.compose.ui.unit.dp
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import com.weldaza.fma.core.compose.CustomToast
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.functional.isTrue
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.book.GuestBookingsViewModel
import com.weldaza.fma.feature.book.NavigationBookDirections
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.feature.location.util.showExactAlarmPermissionBottomSheet
import com.weldaza.fma.views.fragments.BaseFragment
import com.weldaza.yogasenses.R
import app.analytics.Analytics
import app.analytics.trackDayStatus
import app.tornedex.compose.TorneDexListView
import app.calendar.CalendarViewModel
import app.calendar.HorizontalCalendarView
import app.calendar.MessageCardState
import app.date.DateFormatUtil
import app.date.DateFormats
import logging.Logger
import parser.ClassScheduleParser
import app.domain.messages.LoadState
import theme.AppBarHost
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.time.LocalDate
import java.time.temporal.ChronoUnit

class TorneDexFragment : BaseFragment() {

    /**
     * Read from the TAB_ITEMS_ID argument on each view creation; stays 0 when there are no
     * arguments or the key is absent.
     */
    var tabItemsId: Long = 0L
        private set

    /**
     * The sharedViewModel delegates are scoped to the activity, so user, filter and guest booking
     * state is shared with other fragments there, while the viewModel delegates give this fragment
     * its own calendar and class state.
     */
    private val userViewModel: UserViewModel by sharedViewModel()
    val calendarViewModel: CalendarViewModel by viewModel()
    val torneDexViewModel: TorneDexViewModel by viewModel()
    private val filterViewModel: BookFilterViewModel by sharedViewModel()
    private val guestBookingsViewModel: GuestBookingsViewModel by sharedViewModel()

    companion object {
        // Default shared preferences key; set to true only by markAlarmPermissionDenied and read
        // back in refreshAlarmPermissionState.
        private const val HAS_DENIED_ALARM_PERMISSIONS_PERMANENTLY = "HAS_DENIED_ALARM_PERMISSIONS_PERMANENTLY"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        tabItemsId = arguments?.getLong("TAB_ITEMS_ID") ?: 0L

        calendarViewModel.populateWeeks()
        // The program ids argument is parsed only when present; when it is missing, null is passed
        // straight through to setClassIds.
        torneDexViewModel.setClassIds(
            arguments?.getString("ScheduleMainAbstract.ARG_PROGRAM_IDS")?.let {
                ClassScheduleParser().parse(
                    it,
                )
            },
        )
        // When the refresh flag turns true, it is reset to false straight away so the same trigger
        // is acted on once, and the status is set to Loading before the fetch so the list and the
        // pull indicator show progress.
        userViewModel.isRefreshingLiveData()
            .observe(viewLifecycleOwner) { permissionGranted ->
                if (permissionGranted) {
                    torneDexViewModel.triggerRefresh(true)
                    userViewModel.setRefreshing(false)
                    torneDexViewModel.updateStatus(LoadState.Loading)
                    torneDexViewModel.fetchClasses(calendarViewModel.selectedDate.value)
                }
            }

        // Drives the load state machine. Idle and Loading need no work here, and the Done and
        // Error branches end by setting Idle so a later status change is observed as new.
        torneDexViewModel.status
            .observe(
                viewLifecycleOwner,
            ) { status ->
                when (status) {
                    is LoadState.Idle,
                    is LoadState.Loading,
                    -> Unit
                    is LoadState.Empty -> {
                        // Empty re-filters the whole classesByDate cache rather than one day, so
                        // the displayed lists for every cached date follow the current filters.
                        // onResume sets Empty whenever the status is Idle, so coming back to this
                        // screen re-applies the filters.
                        val items = filterViewModel.filterClasses(
                            classListToFilter = torneDexViewModel.classesByDate,
                        )
                        torneDexViewModel.setDisplayedClasses(items)
                    }
                    is LoadState.Done -> {
                        // Null day lists are turned into empty lists so the calendar gets a value
                        // for each cached date. The focus index is then computed for the selected
                        // day before the status goes back to Idle.
                        calendarViewModel.applyAvailability(torneDexViewModel.displayedClassesByDate.mapValues { it.value.orEmpty() })
                        torneDexViewModel.updateFocusIndex(calendarViewModel.selectedDate.value)
                        torneDexViewModel.setStatus(LoadState.Idle)
                    }

                    is LoadState.Error -> {
                        Logger.log(
                            "TorneDexFragment error - ${status.message}",
                        )
                        // A message starting with "No network when fetching" picks the
                        // network-unavailable text. Any other message, including a null one, falls
                        // back to the generic text, because the safe call compared with true
                        // treats null as false.
                        Toast
                            .makeText(
                                context,
                                if (status.message?.startsWith(
                                        "No network when fetching",
                                    ) == true
                                ) {
                                    getString(R.string.generic_error_message_network_unavailable)
                                } else {
                                    getString(R.string.generic_error_message)
                                },
                                Toast.LENGTH_SHORT,
                            ).show()
                        torneDexViewModel.setStatus(LoadState.Idle)
                    }
                }
            }

        observeAlarmPermission()
        observeSelectedDate()

        // The composition is disposed with the fragment's view lifecycle rather than when the view
        // is detached, so it outlives detaching during fragment transitions.
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ComposeRoot(view = this)
            }
        }
    }

    @Composable
    private fun ComposeRoot(view: ComposeView) {
        AppBarHost {
            ClassesScreen(view)
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun ClassesScreen(
        view: ComposeView,
    ) {
        // Observed with a Boolean initial value, so the current value is cast back to LoadState
        val status = torneDexViewModel.status.observeAsState(false).value as LoadState
        // Only Loading counts as refreshing. This single flag feeds the pull indicator, the list's
        // loading state and the guard on the scroll effect below.
        val isRefreshing = status == LoadState.Loading
        // A pull refetches the selected day's classes and the guest bookings, but it does not set
        // Loading itself. The indicator follows whatever status the fetch publishes.
        val pullToRefreshState = rememberPullRefreshState(
            refreshing = isRefreshing,
            onRefresh = {
                torneDexViewModel.fetchClasses(calendarViewModel.selectedDate.value)
                guestBookingsViewModel.fetchGuestBookings()
            },
        )
        val lazyListState = rememberLazyListState()
        val toastData by torneDexViewModel.uiState.collectAsState()
        // The pager surface gets a 4dp shadow while the list reports it is scrolled, and none at
        // the top.
        val pageElevation = if (lazyListState.isScrolled) 4.dp else 0.dp

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.surface)
                .pullRefresh(pullToRefreshState),
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Surface(elevation = pageElevation) {
                    ClassesPager()
                }
                val selectedDate =
                    calendarViewModel.selectedDate.observeAsState().value
                // A date with no cache entry gives null, which shows no empty card. Only a cached
                // but empty list gets the empty message card.
                val classList = torneDexViewModel.displayedClassesByDate[selectedDate]
                val emptyCardState = if (classList?.isEmpty() == true) {
                    getEmptyMessageCardState()
                } else {
                    null
                }
                val isTrainerFilterEnabled =
                    filterViewModel.trainerFilterEnabledData.observeAsState(initial = false).value
                val isLocationFilterEnabled =
                    filterViewModel.locationFilterEnabledData.observeAsState(initial = false).value
                val isSiteFilterEnabled =
                    filterViewModel.siteFilterEnabledData.observeAsState(initial = false).value
                val isClassFilterEnabled =
                    filterViewModel.classFilterEnabledData.observeAsState(false).value
                val isDateFilterEnabled =
                    filterViewModel.dateFilterEnabledData.observeAsState(initial = false).value
                // Passed on as a State object rather than its value, so the list reads the latest
                // permission flag itself.
                val alarmPermissionState =
                    userViewModel.gateLiveData().observeAsState(initial = false)
                TorneDexListView(
                    isLoading = isRefreshing,
                    listState = lazyListState,
                    classes = classList,
                    date = selectedDate,
                    showDuration = isTrainerFilterEnabled,
                    showResourceName = isDateFilterEnabled,
                    showAvatar = isLocationFilterEnabled,
                    showSubstituteInRed = isSiteFilterEnabled,
                    showInstructorName = isClassFilterEnabled,
                    messageCardState = emptyCardState,
                    onItemClicked = { position ->
                        onClassClicked(classList, position, view)
                    },
                    shouldPromptAlarmPermissions = alarmPermissionState,
                    onAlarmPermissionPromptClick = ::goToAlarmSettingsDetails,
                )
                // Recreated on each recomposition while not refreshing. It is keyed on the event
                // value, so the scroll runs again only when that value changes.
                val scrollToIndex = torneDexViewModel.events.observeAsState()
                if (!isRefreshing) {
                    LaunchedEffect(scrollToIndex.value) {
                        // The scroll needs a non-empty list for the day and a true event. An empty
                        // or missing list skips it and leaves the focus state as it is.
                        if (!classList.isNullOrEmpty() && scrollToIndex.value.isTrue()) {
                            val focusIndex = if (torneDexViewModel.focusIndex != -1) {
                                torneDexViewModel.focusIndex
                            } else {
                                torneDexViewModel.locationId
                            }
                            // Scroll the focused item to a third of the screen height
                            val yOffset = activity?.windowManager?.defaultDisplay?.let { -(it.height / 3) } ?: 0
                            // The display height comes from the activity's window manager. For a
                            // 2400-pixel display, yOffset is -800, so the focused row lands about
                            // a third of the way down. Without an activity, the offset is 0 and
                            // the row goes to the top.
                            lazyListState.animateScrollToItem(
                                focusIndex,
                                scrollOffset = yOffset,
                            )
                            // Clearing the flag and setting the focus index back to -1 after
                            // scrolling keeps later recompositions from scrolling to the same row
                            // again.
                            torneDexViewModel.triggerRefresh(false)
                            torneDexViewModel.setFocusIndex(-1)
                        }
                    }
                }
            }
            PullRefreshIndicator(refreshing = isRefreshing, state = pullToRefreshState, modifier = Modifier.align(Alignment.TopCenter))
        }
        toastData?.let { toastData ->
            CustomToast(toastData, modifier = Modifier.padding(16.dp))
        }
    }

    @Composable
    private fun ClassesPager() {
        val weeks = calendarViewModel.weeks.observeAsState().value
        val selectedPage = calendarViewModel.selectedIndex
        // The page count follows the weeks list and is 0 until the weeks are first observed. The
        // initial page is 0 and is corrected by the check below.
        val pagerState = rememberPagerState(initialPage = 0) {
            weeks?.size ?: 0
        }
        // When selectedIndex was changed outside the pager, for example through selectDate on the
        // empty card, the pager is scrolled to it. The LaunchedEffect is keyed on the index, so
        // each new index scrolls once.
        if (selectedPage != pagerState.currentPage) {
            LaunchedEffect(selectedPage) {
                pagerState.scrollToPage(calendarViewModel.selectedIndex)
            }
        }

        HorizontalCalendarView(
            list = weeks,
            pagerState = pagerState,
        ) { index, date ->
            calendarViewModel.selectedIndex = index
            // Tapping a day stores both the page index and the date. The date change reaches
            // observeSelectedDate, and the refresh flag makes the list scroll to the focused class
            // once data is shown.
            calendarViewModel.setSelectedDate(date)
            torneDexViewModel.triggerRefresh(true)
            calendarViewModel.logDateSelected(
                region = Analytics.NavSource.schedule,
                newDate = date,
            )
        }
    }

    private fun onClassClicked(
        classList: List<ClassEntity>?,
        position: Int,
        view: ComposeView,
    ) {
        // A null list ignores the click. The tapped position is stored as the focus so the list
        // can scroll back to that class on return. It is assumed to be a valid index into the
        // list.
        classList?.let {
            torneDexViewModel.setFocusIndex(position)
            navigateToClassDetails(view, it[position])
        }
    }

    override fun onResume() {
        super.onResume()
        if (torneDexViewModel.status.value is LoadState.Idle) {
            torneDexViewModel.setStatus(LoadState.Empty)
        }
        // Re-read on every resume so a permission granted in system settings shows up when the
        // user comes back.
        refreshAlarmPermissionState()
    }

    private fun observeSelectedDate() {
        // A date not yet in classesByDate triggers a fetch. A cached date only refreshes calendar
        // availability and the focus index, with no network call.
        calendarViewModel.selectedDate.observe(viewLifecycleOwner) { selectedDate ->
            if (!torneDexViewModel.classesByDate.containsKey(selectedDate)) {
                torneDexViewModel.fetchClasses(selectedDate)
            } else {
                // If the classesByDate already contains our selectedDate we only need to update the dates for the displayedClassesByDate
                calendarViewModel.applyAvailability(torneDexViewModel.displayedClassesByDate.mapValues { it.value.orEmpty() })
                torneDexViewModel.updateFocusIndex(targetDate = calendarViewModel.selectedDate.value)
            }
        }
    }

    private fun observeAlarmPermission() {
        // Same response to the refresh flag as the inline observer in onCreateView, plus a guest
        // bookings fetch.
        userViewModel.isRefreshingLiveData()
            .observe(viewLifecycleOwner) { permissionGranted ->
                if (permissionGranted) {
                    torneDexViewModel.triggerRefresh(true)
                    userViewModel.setRefreshing(false)
                    torneDexViewModel.updateStatus(LoadState.Loading)
                    torneDexViewModel.fetchClasses(calendarViewModel.selectedDate.value)
                    guestBookingsViewModel.fetchGuestBookings()
                }
            }
    }

    private fun navigateToClassDetails(
        view: View,
        classEntity: ClassEntity,
    ) {
        // The site and location ids are widened to Long for the navigation arguments, and
        // bookability comes from isAvailable. The NavController is looked up from the ComposeView
        // passed in.
        val bundle = NavigationBookDirections.actionToClassDetail(
            classInstanceId = classEntity.id,
            siteId = classEntity.location.siteId.toLong(),
            locationId = classEntity.location.siteLocationId.toLong(),
            isBookable = classEntity.isAvailable(),
            region = Analytics.NavSource.schedule,
            isEnrollment = false,
            isModal = false,
        )
        Navigation.findNavController(view).navigate(bundle)
    }

    /**
     * Method to set the user permission for setting an exact alarm
     */
    private fun refreshAlarmPermissionState() {
        val context = context ?: return
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Below Android S, && short-circuits, so canScheduleExactAlarms is never called there and
        // the flag is false.
        userViewModel.setCanScheduleAlarm(
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                alarmManager.canScheduleExactAlarms(),
        )

        val preferencesHelper = PreferenceManager.getDefaultSharedPreferences(context)
        // Defaults to false until the user declines in the bottom sheet.
        userViewModel.setHasDeniedPermission(
            preferencesHelper.getBoolean(HAS_DENIED_ALARM_PERMISSIONS_PERMANENTLY, false),
        )
    }

    private fun getEmptyMessageCardState(): MessageCardState {
        val targetDate = calendarViewModel.selectedDate.value ?: LocalDate.now()
        // Null means no later class date was found. The card then offers the next week instead of
        // a specific day.
        val nextDate = torneDexViewModel.findNextClassDate(targetDate)

        // Only the staff filter is checked here. When it has no entries, the card shows no
        // clear-filters button.
        val isNoFiltersSet = filterViewModel.checkedStaffFilter.isEmpty()

        return MessageCardState(
            messageText = if (nextDate != null) {
                val formattedDate = DateFormatUtil.formatDate(nextDate, DateFormats.shortDateYearFormat)
                // If the date cannot be formatted, both texts fall back to the plain
                // no-classes-available string.
                formattedDate?.let {
                    getString(
                        R.string.no_classes_available_check_next_date,
                        it,
                    )
                } ?: getString(R.string.no_classes_available)
            } else {
                getString(R.string.no_classes_available_check_next_week)
            },
            primaryActionText = if (nextDate != null) {
                val formattedDate = DateFormatUtil.formatDate(nextDate, DateFormats.monthDayLongFormat)
                formattedDate?.let {
                    getString(
                        R.string.go_to_next_available_date,
                        it,
                    )
                } ?: getString(R.string.no_classes_available)
            } else {
                getString(R.string.go_to_next_week)
            },
            primaryAction = {
                calendarViewModel.selectDate(nextDate)
                torneDexViewModel.triggerRefresh(true)
                val action = if (nextDate != null) {
                    Analytics.ActionName.goToNextAvailableDate
                } else {
                    Analytics.ActionName.goToNextWeek
                }
                trackDayStatus(
                    region = Analytics.NavSource.schedule,
                    screen = Analytics.Screens.schedule.screen,
                    status = action,
                    numberOfDaysFromToday = nextDate?.let {
                        // Whole days from today. For example, today Monday and nextDate the
                        // following Thursday gives 3 and "thursday".
                        ChronoUnit.DAYS.between(LocalDate.now(), it).toInt()
                    },
                    dayOfWeek = nextDate?.dayOfWeek?.name?.toLowerCase(Locale.current),
                )
            },
            secondaryActionText = if (isNoFiltersSet) null else getString(R.string.clear_filters),
            secondaryAction = ::clearFilter,
        )
    }

    private fun clearFilter() {
        // The staff filter is emptied first so that the re-filter below uses it. The parent is
        // told only when it is a BookFragment.
        filterViewModel.checkedStaffFilter = emptyList()
        (parentFragment as? BookFragment)?.onFiltersCleared()
        // Re-filters the whole cache, as the Empty status branch does, so every cached day
        // reflects the cleared filter.
        torneDexViewModel.setDisplayedClasses(
            filterViewModel.filterClasses(
                classListToFilter = torneDexViewModel.classesByDate,
            ),
        )
    }

    private fun goToAlarmSettingsDetails() {
        // The first callback handles accepting, which opens system settings, and the second
        // handles declining, which records a lasting denial.
        showExactAlarmPermissionBottomSheet(
            { requestExactAlarmPermission() },
            { markAlarmPermissionDenied() },
        )
    }

    /**
     * Opens the system screen for granting the exact alarm permission
     */
    private fun requestExactAlarmPermission() {
        // The settings action for exact alarms exists only from Android S, so on older versions
        // this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val permissionIntent = Intent().also { intent ->
                intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
            }
            startActivity(permissionIntent)
        }
    }

    private fun markAlarmPermissionDenied() {
        val context = context ?: return
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // apply writes in the background. The view model is updated right away so the prompt
        // reacts without waiting for the next resume.
        sharedPreferences.edit().putBoolean(HAS_DENIED_ALARM_PERMISSIONS_PERMANENTLY, true).apply()
        userViewModel.setHasDeniedPermission(true)
    }
}
