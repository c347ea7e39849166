package com.weldaza.fma.feature.book.classes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.domain.messages.ImportResult
import app.domain.messages.LoadState
import com.weldaza.fma.core.compose.ToastModel
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.feature.book.classes.domain.interactor.param.GetClassesMultiLocation
import com.weldaza.fma.feature.book.classes.domain.interactor.param.GetClassesParam
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The class schedule of the Book tab ([TorneDexFragment]): loads a week of classes from a date
 * of the picked locations (the selected one unless more are picked) through [GetClassesMultiLocation]
 * for the tab's programs, keeps them by day ([classesByDate]) with the
 * filtered days on screen ([displayedClassesByDate]), and tells the list where to scroll.
 *
 * [status] goes Loading, then Empty once classes are in (the fragment filters them and hands them
 * back through [setDisplayedClasses], which makes it Done), or Error with the failure's message.
 */
class TorneDexViewModel internal constructor(
    private val getClasses: GetClassesMultiLocation,
) : ViewModel() {

    private var programIds: List<Int>? = null

    val classesByDate = LinkedHashMap<LocalDate, List<ClassEntity>?>()
    var displayedClassesByDate: Map<LocalDate, List<ClassEntity>?> = emptyMap()
        private set

    private val statusData = MutableLiveData<LoadState>(LoadState.Idle)
    val status: LiveData<LoadState> = statusData

    /** True when the list should scroll to [focusIndex] (or [locationId] when none is chosen). */
    private val eventsData = MutableLiveData(false)
    val events: LiveData<Boolean> = eventsData

    /** The list position to scroll to, -1 for none. */
    var focusIndex: Int = -1
        private set

    /** The position the list falls back to when no focus is chosen: the top. */
    val locationId: Int = 0

    private val toast = MutableStateFlow<ToastModel?>(null)
    val uiState: StateFlow<ToastModel?> = toast

    /** The tab's programs; null loads every program. */
    fun setClassIds(ids: List<Int>?) {
        programIds = ids
    }

    fun setStatus(status: LoadState) {
        statusData.value = status
    }

    fun updateStatus(status: LoadState) {
        statusData.postValue(status)
    }

    fun triggerRefresh(refresh: Boolean) {
        eventsData.postValue(refresh)
    }

    fun setFocusIndex(index: Int) {
        focusIndex = index
    }

    /** Loads the week from [date] (today when null); days without classes are kept as empty days. */
    fun fetchClasses(date: LocalDate?) {
        val start = date ?: LocalDate.now()
        val end = start.plusDays(DAYS_PER_FETCH - 1)
        updateStatus(LoadState.Loading)
        viewModelScope.launch {
            val result = try {
                getClasses(
                    GetClassesParam(programIds, start.format(ISO_DATE), end.format(ISO_DATE))
                )
            } catch (e: Exception) {
                ImportResult.ErrorResult(e.message ?: e.toString())
            }
            when (result) {
                is ImportResult.ClassesResult -> {
                    val byDay = result.classEntityList.groupBy { it.dateTime.date }.toMutableMap()
                    byDay.fillDateRange(start, end)
                    classesByDate.putAll(byDay.toSortedMap())
                    updateStatus(LoadState.Empty)
                }
                is ImportResult.ErrorResult -> updateStatus(LoadState.Error(result.message))
                null -> Unit
            }
        }
    }

    /** The filtered days to show; the schedule is then Done. */
    fun setDisplayedClasses(classes: Map<LocalDate, List<ClassEntity>?>) {
        displayedClassesByDate = classes
        updateStatus(LoadState.Done)
    }

    /** Focuses the first class of [targetDate] that has not started yet, and asks for the scroll. */
    fun updateFocusIndex(targetDate: LocalDate?) {
        val classes = displayedClassesByDate[targetDate ?: return].orEmpty()
        focusIndex = classes.indexOfFirst { !it.isFinished }
        triggerRefresh(true)
    }

    /** The first day after [date] with classes on screen, or null. */
    fun findNextClassDate(date: LocalDate): LocalDate? =
        displayedClassesByDate.entries
            .filter { it.key.isAfter(date) && !it.value.isNullOrEmpty() }
            .minByOrNull { it.key }
            ?.key

    private companion object {
        const val DAYS_PER_FETCH = 7L
        val ISO_DATE: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
    }
}
