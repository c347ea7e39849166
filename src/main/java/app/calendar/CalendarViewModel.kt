/*
 * Builds and holds a 52-week calendar of per-day availability and the currently picked date for a
 * horizontal calendar screen. populateWeeks must run first: it publishes the week maps that
 * findWeekIndex, selectDate and applyAvailability read. selectDate turns a date into a week index
 * plus a posted selection. applyAvailability then uses the week statuses from buildWeekStatuses to
 * reset old selections and rewrite the week at selectedIndex. All updates go through postValue, so
 * a value read right after posting can still be the old one.
 */
package app.calendar

import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toLowerCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.Analytics
import app.analytics.trackDayStatus
import breadcrumbs.CancelEventLabels
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.feature.book.classes.containsActiveClass
import com.weldaza.fma.util.startOfNextWeek
import com.weldaza.fma.util.startOfWeek
import java.time.LocalDate
import java.time.temporal.ChronoUnit

class CalendarViewModel : ViewModel() {
    companion object

    /**
     * One map per week, each keyed by that week's seven dates in insertion order.
     */
    private val weekData = MutableLiveData<List<Map<LocalDate, DayAvailability>>>()

    val weeks: LiveData<List<Map<LocalDate, DayAvailability>>> = weekData

    private val selectedDateData = MutableLiveData<LocalDate>(LocalDate.now())
    val selectedDate: LiveData<LocalDate> = selectedDateData

    /**
     * The week that applyAvailability rewrites. Only selectDate changes it, and only when the date
     * is found in a week.
     */
    var selectedIndex: Int = 0

    /**
     * Returns null when no weeks are published yet, and -1 when no week contains the date.
     */
    fun findWeekIndex(date: LocalDate): Int? {
        return weekData.value?.indexOfFirst { week ->
            week.any { it.key == date }
        }
    }

    /**
     * Covers 364 days from the start of the current week. For example, if that start is Monday and
     * today is Wednesday, Monday and Tuesday become Unavailable, Wednesday becomes Selected(true,
     * false), and every later day becomes Available(false).
     */
    fun populateWeeks() {
        val now = LocalDate.now()
        var date = LocalDate.now().startOfWeek()
        val allWeeks = arrayListOf<MutableMap<LocalDate, DayAvailability>>()

        repeat(52) {
            val weekDays = mutableMapOf<LocalDate, DayAvailability>()

            for (day in 1 until 8) {
                weekDays[date] = when {
                    now == date -> DayAvailability.Selected(true, false)
                    now > date -> DayAvailability.Unavailable
                    else -> DayAvailability.Available(false)
                }
                date = date.plusDays(1)
            }

            allWeeks.add(weekDays)
        }

        weekData.postValue(allWeeks)
    }

    fun logDateSelected(
        region: String,
        newDate: LocalDate
    ) {
        // The day count is negative for past dates and 3 for a date three days ahead. The day name
        // is lowercased, for example "monday".
        trackDayStatus(
            region = region,
            screen = Analytics.Screens.horizontalCalendar.screen,
            status = CancelEventLabels.None.value,
            numberOfDaysFromToday = ChronoUnit.DAYS.between(LocalDate.now(), newDate).toInt(),
            dayOfWeek = newDate.dayOfWeek.name.toLowerCase(Locale.current)
        )
    }

    fun selectDate(date: LocalDate?) {
        // The given date wins. Without one, the start of the week after the current selection is
        // used, or after today if nothing is selected.
        val now = date ?: selectedDate.value?.startOfNextWeek() ?: LocalDate.now().startOfNextWeek()
        val index = findWeekIndex(now)
        // On -1 or null the previous index is kept, but the date is still posted.
        if (index != null && index != -1) selectedIndex = index
        setSelectedDate(now)
    }

    fun setSelectedDate(newDate: LocalDate) {
        selectedDateData.postValue(newDate)

    }

    fun applyAvailability(list: Map<LocalDate, List<Any>>) {
        // buildWeekStatuses returns exactly seven entries, one per day from the picked date's week
        // start, so getOrNull(day) below stays in range.
        val pickedDate = selectedDate.value ?: LocalDate.now()
        val availability = buildWeekStatuses(list, pickedDate)
        val now = LocalDate.now()
        var date = LocalDate.now().startOfWeek()
        // The maps are copied so that edits do not touch the maps already published to observers.
        val all = weeks.value?.map { it.toMutableMap() } ?: emptyList()

        // Without populated weeks nothing is posted.
        if (all.isNotEmpty()) {
            // Turn previously selected days back into available or unset days
            repeat(52) {
                for (day in 1 until 8) {
                    val current = all[it][date]?.let { value ->
                        if (value is DayAvailability.Selected) {
                            if (value.isAvailable) {
                                DayAvailability.Available(false)
                            } else DayAvailability.Unset
                        } else value
                    }
                    // Dates missing from a week map are skipped rather than added.
                    current?.let { availability ->
                        all[it][date] = availability
                    }
                    date = date.plusDays(1)
                }
            }

            val current = selectedDate.value?.startOfWeek()
            val selected = all[selectedIndex]
            current?.let { weekStart ->
                var selectedDay = weekStart
                repeat(7) { day ->
                    val available = availability.getOrNull(day)?.isAvailable ?: false
                    val booked = availability.getOrNull(day)?.isBooked ?: false
                    val newData = when {
                        // Days are matched by day of month, which is unique within seven
                        // consecutive days. The check comes first, so a selected past day stays
                        // Selected instead of becoming Unavailable.
                        selectedDate.value?.dayOfMonth == selectedDay.dayOfMonth -> DayAvailability.Selected(
                            available,
                            booked
                        )
                        now > selectedDay -> DayAvailability.Unavailable
                        available -> DayAvailability.Available(booked)
                        else -> DayAvailability.Unset
                    }
                    if (all.isNotEmpty()) selected[selectedDay] = newData
                    selectedDay = selectedDay.plusDays(1)
                }
            }

            weekData.postValue(all)
        }
    }

    private fun buildWeekStatuses(
        acceptedWeeks: Map<LocalDate, List<Any>>,
        pickedDate: LocalDate
    ): List<DayAvailability> {
        var current = pickedDate.startOfWeek()
        val availability = buildList<DayAvailability> {
            for (day in 1 until 8) {
                // A date with no entry or an empty list counts as unavailable.
                val available = acceptedWeeks[current]?.isNotEmpty() ?: false
                // A day counts as booked only when all its items are classes and one of them is active
                val isBooked = acceptedWeeks[current]?.let { dailyAppointment ->
                    if (dailyAppointment.all { it is ClassEntity }) {
                        dailyAppointment.filterIsInstance<ClassEntity>().containsActiveClass()
                    } else false
                } ?: false
                // Selected is used only to carry the two flags; callers read isAvailable and
                // isBooked by index.
                add(DayAvailability.Selected(available, isBooked))
                current = current.plusDays(1)
            }
        }
        return availability
    }
}
