package app.calendar

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.weldaza.fma.util.startOfWeek
import com.weldaza.yogasenses.R
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Calendar

private val sundayFirstDayLabels: List<Int> = listOf(
    R.string.sunday_two_letter_short,
    R.string.monday_two_letter_short,
    R.string.tuesday_two_letter_short,
    R.string.wednesday_two_letter_short,
    R.string.thursday_two_letter_short,
    R.string.friday_two_letter_short,
    R.string.saturday_two_letter_short,
)

private val mondayFirstDayLabels: List<Int> = listOf(
    R.string.monday_two_letter_short,
    R.string.tuesday_two_letter_short,
    R.string.wednesday_two_letter_short,
    R.string.thursday_two_letter_short,
    R.string.friday_two_letter_short,
    R.string.saturday_two_letter_short,
    R.string.sunday_two_letter_short,
)

/**
 * A full week view
 *
 * @param map all dates for the current week in calendar format and whether or not they're available
 * @param daysOfWeekStringList day of the week letters in order from start date on. No month.
 * @param todayString label shown instead of the day letters for the current date
 * @param onDayClick callback when a day is clicked
 */
@Composable
fun HorizontalCalendarPage(
    map: Map<LocalDate, DayAvailability>,
    daysOfWeekStringList: List<String>,
    todayString: String,
    onDayClick: (LocalDate) -> Unit = {},
) {
    // Exposes the test tags below as resource ids for UI Automator.
    Row(
        modifier = Modifier.semantics { testTagsAsResourceId = true }
            .padding(horizontal = 8.dp, vertical = 16.dp)
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Labels are taken by position, so the map must iterate from the first day of the week and
        // hold no more than seven entries.
        map.entries.forEachIndexed { index, entry ->
            HorizontalCalendarDayView(
                modifier = Modifier.testTag("calendar_day_${entry.key.dayOfWeek.name}"),
                date = entry.key,
                dayOfWeek = dayLabel(entry, todayString, daysOfWeekStringList[index]),
                state = entry.value,
                onClick = { onDayClick(entry.key) },
            )
        }
    }
}

/**
 * Horizontal pager of calendar weeks.
 *
 * @param list one map per week page
 * @param onClick callback with (pageIndex, date) when a day is clicked
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HorizontalCalendarView(
    list: List<Map<LocalDate, DayAvailability>>?,
    pagerState: PagerState,
    onClick: (Int, LocalDate) -> Unit,
) {
    val date = LocalDate.now()
    // Any week start other than Monday falls back to the Sunday-first labels.
    val firstDayOfWeek = date.startOfWeek().dayOfWeek
    val daysOfWeek =
        if (firstDayOfWeek == DayOfWeek.MONDAY) mondayFirstDayLabels else sundayFirstDayLabels
    // Resolved once here so every page shares the same strings.
    val daysOfWeekStringList = daysOfWeek.map { stringResource(id = it) }
    val todayString = stringResource(id = R.string.today)
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.background(MaterialTheme.colors.surface),
    ) { page ->
        val map = list?.get(page) ?: emptyMap()
        HorizontalCalendarPage(
            map = map,
            daysOfWeekStringList = daysOfWeekStringList,
            todayString = todayString,
            onDayClick = { onClick(page, it) },
        )
    }
}

/**
 * Today is read in the device's default time zone on each call, and a match shows todayString in
 * place of the day letters.
 */
private fun dayLabel(
    entry: Map.Entry<LocalDate, DayAvailability>,
    todayString: String,
    dayOfWeekString: String,
): String =
    if (Calendar.getInstance()
            .let { LocalDateTime.ofInstant(it.toInstant(), it.timeZone.toZoneId()) }.toLocalDate() ==
        entry.key
    ) {
        todayString
    } else {
        dayOfWeekString
    }
