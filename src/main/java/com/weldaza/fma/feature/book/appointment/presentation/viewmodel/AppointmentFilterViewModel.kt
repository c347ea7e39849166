/*
 * Decides whether the appointment staff filter is shown and filters a date-keyed schedule down to
 * the chosen staff. Gym settings collected in init feed _bookFilterVisible, and a mediator
 * combines that flag with _staffList. So filterVisibility is true only when both settings flags
 * are on and more than one staff member is listed. filterByStaff stores the selection, publishes
 * its size and returns a new map rather than changing the input.
 */
package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.core.domain.invoke
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.model.ScheduleItem
import java.time.LocalDate
import kotlinx.coroutines.launch

class AppointmentFilterViewModel(private val getGymSettings: GetGymSettings) : ViewModel() {
    private val _bookFilterVisible = MutableLiveData<Boolean?>(false)
    private val _instructorNameVisible = MutableLiveData<Boolean?>(false)
    val instructorNameVisibleLiveData: LiveData<Boolean?> get() = _instructorNameVisible
    private val _staffList = MutableLiveData<List<StaffEntity>?>(emptyList())
    val staffListLiveData: MutableLiveData<List<StaffEntity>?> get() = _staffList
    var selectedStaffList: List<StaffEntity> = emptyList()
        private set
    private val _staffCount = MutableLiveData<Int?>(0)
    val staffCount: LiveData<Int?> get() = _staffCount
    val filterVisibility = MediatorLiveData<Boolean?>()

    init {
        viewModelScope.launch {
            getGymSettings() // Flow helper for the use case
                .collect { settings ->
                    val showFilter = settings.showBookFilter && settings.showInstructorName
                    _bookFilterVisible.value = showFilter
                    _instructorNameVisible.postValue(settings.showInstructorName)
                }
        }

        // These locals keep the last value from each source, so either source can recompute
        // visibility without reading the other LiveData.
        var bookFilterVisible : Boolean = false
        var staffList : List<StaffEntity> = emptyList()

        filterVisibility.addSource(_bookFilterVisible) { isVisible ->
            bookFilterVisible = isVisible!!
            // At least two staff are needed: with one staff member, size > 1 fails and the filter
            // stays hidden.
            filterVisibility.value = bookFilterVisible && staffList.size > 1
        }

        filterVisibility.addSource(_staffList) { list ->
            staffList = list!!
            filterVisibility.value = bookFilterVisible && staffList.size > 1
        }
    }

    fun filterByStaff(
        newSelectedStaffList: List<StaffEntity>,
        scheduleItemsToFilter: Map<LocalDate, List<ScheduleItem>?>
    ): Map<LocalDate, List<ScheduleItem>?> {
        this.selectedStaffList = newSelectedStaffList
        _staffCount.postValue(newSelectedStaffList.size)
        val finalList: MutableMap<LocalDate, List<ScheduleItem>?> =
            mutableMapOf()

        // An empty selection means no filtering, so every date and its list are copied unchanged.
        if (selectedStaffList.isEmpty()) {
            finalList.putAll(scheduleItemsToFilter)
            return finalList
        }

        for ((key, value) in scheduleItemsToFilter) {
            // A null day list stays null. An item is kept only when its staff id is a Long equal
            // to a selected staff id, so items without staff are dropped.
            val appointments = value?.filter { appointment ->
                selectedStaffList.any {
                    appointment.staff?.id?.let { id ->
                        if (id is Long) it.id == id else false
                    } ?: false
                }
            }
            finalList[key] = appointments
        }
        return finalList
    }
}
