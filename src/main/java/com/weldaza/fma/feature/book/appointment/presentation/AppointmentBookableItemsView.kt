/*
 * Renders the bookable-times part of appointment booking in Compose and lets the user pick one
 * start time. AppointmentBookableItemsView reads an AppointmentBookableTimesUIStatus and shows one
 * of four things: a placeholder list, the date-grouped list of ScheduleItems, that list with a
 * loading overlay, or an error state. When it shows times, it passes the status's date-keyed map
 * to AppointmentBookableTimesList. That list either narrows the map to one date or sorts it by
 * date, then emits one BookableTimeItem per ScheduleItem. AppointmentTimesBottomSheet shows a grid
 * of TimeView buttons and keeps the chosen index in remembered state, so the first tap locks the
 * selection.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import androidx.compose.material.OutlinedButton

import theme.AppColors
import theme.secondaryText

import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentBookableTimesUIStatus
import com.weldaza.fma.feature.book.appointment.domain.model.ListLoadingType
import com.weldaza.fma.feature.book.LoadingView
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.yogasenses.R

import app.calendar.SheetDragHandle
import app.calendar.EmptyErrorView
import app.calendar.EmptyErrorViewState
import app.calendar.EmptyListItemView
import app.calendar.EmptyStateIcon
import app.calendar.ListHeaderView

import app.date.DateFormatUtil.formatDateTimeRange
import app.date.DateFormats.weekdayShortMonthDayFormat

import logging.Logger

import java.time.LocalDate

@Composable
fun ListShimmerView(listState: LazyListState) {
    LazyColumn(state = listState) {
        // Emits five fixed entries, whatever number of items later loads.
        items(5) {}
    }
}

@Composable
private fun TimeView(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, selected: Boolean = false) {
    // Compact padding suits the three-column grid in AppointmentTimesBottomSheet.
    val values = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    OutlinedButton(onClick = onClick, modifier = modifier, contentPadding = values) {
        Box {
            // A selected time shows a progress indicator instead of its label
            if (selected) {
                // The 22.dp spinner is centered in the same Box where the label would sit.
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp).align(Alignment.Center),
                    color = AppColors.primary(),
                    strokeWidth = 2.dp
                )
            } else {
                Text(
                    text = text,
                    modifier = Modifier.align(Alignment.Center),
                    style = MaterialTheme.typography.body2.copy(color = MaterialTheme.colors.onSurface)
                )
            }
        }
    }
}

/**
 * Chooses what to draw from the status and forwards refresh and item taps to the caller's
 * callbacks.
 */
@Composable
fun AppointmentBookableItemsView(
    modifier: Modifier = Modifier,
    status: AppointmentBookableTimesUIStatus,
    currentDate: LocalDate? = null,
    listState: LazyListState,
    timeZone: String?,
    showStaff: Boolean,
    onItemClick: (ScheduleItem) -> Unit,
    onRefresh: () -> Unit
) {
    // Only Loading and ReadyToDisplay carry a map. The empty maps for the other two states are
    // never drawn, because those branches never call the list.
    val scheduleItemsList = when (status) {
        is AppointmentBookableTimesUIStatus.Loading -> status.scheduleItemsList
        is AppointmentBookableTimesUIStatus.ReadyToFilter -> emptyMap()
        is AppointmentBookableTimesUIStatus.ReadyToDisplay -> status.scheduleItemsList
        is AppointmentBookableTimesUIStatus.Error -> emptyMap()
    }
    Box(modifier = modifier.fillMaxWidth()) {
        when (status) {
            is AppointmentBookableTimesUIStatus.Loading -> {
                // LIST_ITEM swaps the whole content for the placeholder. FULL_SCREEN draws the
                // current list and then LoadingView; a Box stacks later children on top, so the
                // overlay covers the list.
                when (status.type) {
                    ListLoadingType.LIST_ITEM -> {
                        ListShimmerView(listState = listState)
                    }
                    ListLoadingType.FULL_SCREEN -> {
                        AppointmentBookableTimesList(scheduleItemsList, listState, timeZone, showStaff, currentDate, onItemClick)
                        LoadingView()
                    }
                }
            }
            is AppointmentBookableTimesUIStatus.ReadyToFilter -> {
                ListShimmerView(listState = listState)
            }
            is AppointmentBookableTimesUIStatus.ReadyToDisplay -> {
                AppointmentBookableTimesList(scheduleItemsList, listState, timeZone, showStaff, currentDate, onItemClick)
            }
            is AppointmentBookableTimesUIStatus.Error -> {
                val error = status.message
                Logger.log(error.toString())
                // These vals have no initializer, so every branch of the when below must assign
                // all four, or the code will not compile.
                val header: String
                val icon: EmptyStateIcon
                val actionLabel: String?
                val action: (() -> Unit)?
                when (error) {
                    "ONLY_FOR_MEMBERS" -> {
                        header = stringResource(R.string.service_only_available_for_members)
                        icon = EmptyStateIcon.InfoIcon
                        actionLabel = null
                        action = null
                    }
                    "HOLIDAY" -> {
                        header = stringResource(R.string.service_unavailable_on_holiday)
                        icon = EmptyStateIcon.InfoIcon
                        actionLabel = null
                        action = null
                    }
                    else -> {
                        header = stringResource(R.string.generic_error_message_header)
                        icon = EmptyStateIcon.ReportProblemIcon
                        actionLabel = stringResource(R.string.refresh)
                        action = onRefresh
                    }
                }
                EmptyErrorView(
                    modifier = Modifier.fillMaxSize(),
                    state = EmptyErrorViewState(header = header, type = icon, actionLabel = actionLabel, action = action)
                )
            }
        }
    }
}

/**
 * Draws schedule items grouped by date, either for every date or for only currentDate. The opt-in
 * is needed for stickyHeader.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AppointmentBookableTimesList(originalMap: Map<LocalDate, List<ScheduleItem>>,
                                 listState: LazyListState,
                                 timeZone: String?, showStaff: Boolean,
                                 currentDate: LocalDate? = null, onItemClick: (ScheduleItem) -> Unit) {
    // Date headers are only shown when the list is not limited to a single date
    val showDateHeaders = currentDate == null
    // With currentDate set, the map always has exactly one entry, so the empty-state branch at the
    // end runs only when currentDate is null and originalMap is empty. A date absent from
    // originalMap maps to null, and the loop skips it.
    val scheduleItemsMap = if (currentDate != null) {
        mapOf(currentDate to originalMap[currentDate])
    } else {
        // Sorts by LocalDate's natural order, so for example the 3rd of a month comes before the
        // 5th, whatever the insertion order.
        originalMap.toSortedMap()
    }
    if (scheduleItemsMap.isNotEmpty()) {
        LazyColumn(state = listState) {
            for ((day, scheduleItems) in scheduleItemsMap) {
                if (scheduleItems != null) {
                    if (showDateHeaders) {
                        // The date label stays pinned at the top while that day's rows scroll
                        // under it.
                        stickyHeader {
                            ListHeaderView(
                                modifier = Modifier.background(MaterialTheme.colors.surface),
                                text = weekdayShortMonthDayFormat.format(day)
                            )
                        }
                    }
                    if (scheduleItems.isNotEmpty()) {
                        items(scheduleItems.size) { index ->
                            val isLast = scheduleItems.size - 1 == index
                            // In single-date mode, the date label is drawn inside the first row
                            // instead of as a sticky header, so it scrolls away with the list.
                            if (!showDateHeaders && index == 0) {
                                ListHeaderView(text = currentDate?.format(weekdayShortMonthDayFormat) ?: "null")
                            }
                            // Start and end are formatted into one range string in the given
                            // timeZone.
                            val time = formatDateTimeRange(
                                scheduleItems[index].localStartDateTime,
                                scheduleItems[index].localEndDateTime,
                                timeZone
                            ) ?: "null"
                            // A name appears only when showStaff is true and the item has a staff
                            // member. Otherwise the row gets null.
                            val staffName = if (showStaff) scheduleItems[index].staff?.name else null
                            // Every row but the last of a day gets a divider. With three items,
                            // rows 0 and 1 show one and row 2 does not.
                            BookableTimeItem(
                                time = time,
                                staffName = staffName,
                                showDivider = !isLast,
                                onClick = { onItemClick(scheduleItems[index]) }
                            )
                            // An 8.dp gap after each day's last row separates one date group from
                            // the next.
                            if (isLast) {
                                Spacer(Modifier.height(8.dp))
                            }
                        }
                    } else {
                        // A date with an empty list still yields one row holding the empty
                        // message, so the date appears with that message rather than vanishing.
                        item {
                            if (!showDateHeaders) {
                                ListHeaderView(text = currentDate?.format(weekdayShortMonthDayFormat) ?: "null")
                            }
                            EmptyListItemView(
                                text = stringResource(R.string.bookable_times_empty_message_header),
                                modifier = Modifier.padding(horizontal = 16.dp)
                            )
                            Spacer(Modifier.height(8.dp))
                        }
                    }
                }
            }
        }
    } else {
        Logger.log("No results found")
        // Shown only when the map has no entries at all, as reasoned above.
        EmptyErrorView(
            modifier = Modifier.fillMaxSize(),
            state = EmptyErrorViewState(
                header = stringResource(R.string.bookable_times_empty_message_header),
                type = EmptyStateIcon.InfoIcon
            )
        )
    }
}

/**
 * Shows a title, an optional subtitle built from duration and staffName, and a three-column grid
 * of times. It reports the tapped position to onTimeClick.
 */
@Composable
fun AppointmentTimesBottomSheet(
    listOfTimes: List<String>,
    onTimeClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    duration: Int? = null,
    staffName: String? = null
) {
    // -1 means nothing is selected yet. remember keeps the value across recompositions while the
    // sheet stays in composition.
    var selectedIndex by remember { mutableIntStateOf(-1) }
    Box(modifier = modifier.background(MaterialTheme.colors.surface)) {
        SheetDragHandle(modifier = Modifier.align(Alignment.TopCenter))
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp)) {
            Spacer(modifier = Modifier.size(8.dp))
            Text(
                text = stringResource(R.string.select_a_start_time),
                style = MaterialTheme.typography.h6.copy(
                    color = MaterialTheme.colors.onSurface,
                    fontWeight = FontWeight(590)
                )
            )
            Spacer(modifier = Modifier.padding(4.dp))
            // If duration is null, subtitle starts as null. For example, 45 picks the plural form
            // for 45.
            var subtitle = duration?.let {
                pluralStringResource(R.plurals.duration_abbrev, it, it)
            }
            // With both a duration and a staff name, the two are combined into one string. With
            // only a name, it uses the staff-only string. With only a duration, the plural text
            // stays. With neither, subtitle stays null, and no subtitle Text is drawn.
            subtitle = when {
                !subtitle.isNullOrEmpty() && !staffName.isNullOrEmpty() ->
                    stringResource(R.string.visit_with_duration_staff, subtitle, staffName)
                !staffName.isNullOrEmpty() ->
                    stringResource(R.string.visit_with_staff, staffName)
                else -> subtitle
            }
            subtitle?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.body1.copy(color = secondaryText)
                )
            }
            Spacer(modifier = Modifier.padding(8.dp))
            // Fixed three columns, so seven times fill rows of 3, 3 and 1.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                items(listOfTimes.size) { index ->
                    TimeView(
                        text = listOfTimes[index],
                        onClick = {
                            // Only the first tap selects a time; later taps are ignored
                            if (selectedIndex == -1) {
                                // Passes the index into listOfTimes, not the time text. The
                                // callback runs before the selection is recorded.
                                onTimeClick(index)
                                selectedIndex = index
                            }
                        },
                        selected = selectedIndex == index
                    )
                }
            }
        }
    }
}
