/*
 * Tracks which booking filters are enabled and applies the instructor and cancelled-class filters
 * to a date-keyed class map. Every flag starts false and is set from site and gym settings flows
 * collected in viewModelScope. Each emission of the selected location clears the flags and fetches
 * the settings again. filterClasses first keeps only classes whose named or substitute instructor
 * is among the checked staff and stores that selection, then drops Unavailable classes unless the
 * cancelled flag is true. Flags change through postValue, so a read on the main thread sees a new
 * value only after the posted update has run.
 */
package com.weldaza.fma.feature.book.classes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.core.domain.StaffRole
import com.weldaza.fma.core.domain.invoke
import com.weldaza.fma.core.functional.DispatcherProvider
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import java.time.LocalDate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class BookFilterViewModel(
    private val getGymSettings: GetGymSettings,
    private val getSiteSettings: GetSiteSettings,
    private val getSelectedLocation: GetSelectedLocation,
    private val dispatcherProvider: DispatcherProvider
) : ViewModel() {

    private val _trainerFilterEnabled = MutableLiveData(false)
    val trainerFilterEnabledData: LiveData<Boolean> = _trainerFilterEnabled
    private val _locationFilterEnabled = MutableLiveData(false)
    val locationFilterEnabledData: LiveData<Boolean> = _locationFilterEnabled
    private val _siteFilterEnabled = MutableLiveData(false)
    val siteFilterEnabledData: LiveData<Boolean> = _siteFilterEnabled
    private val _classFilterEnabled = MutableLiveData(false)
    val classFilterEnabledData: LiveData<Boolean> = _classFilterEnabled
    private val _dateFilterEnabled = MutableLiveData(false)
    val dateFilterEnabledData: LiveData<Boolean> = _dateFilterEnabled
    private val _cancelledFilterEnabled = MutableLiveData(false)
    /**
     * Private: only filterClasses reads it, to decide whether Unavailable classes are kept.
     */
    private val cancelledFilterEnabledData: LiveData<Boolean> = _cancelledFilterEnabled

    var staffFilter: List<StaffEntity> = emptyList()

    /**
     * Last staff selection used by filterClasses; a later call that passes no new list reuses it.
     */
    var checkedStaffFilter: List<StaffEntity> = emptyList()

    init {
        fetchSettings()
        // Each location emission resets the filters and starts another settings fetch.
        viewModelScope.launch {
            getSelectedLocation().collect {
                resetFilters()
            }
        }
    }

    /**
     * Site settings drive only the site flag; gym settings drive the other five flags, one field
     * each, collected on the IO dispatcher.
     */
    private fun fetchSettings() {
        viewModelScope.launch {
            getSiteSettings().flowOn(dispatcherProvider.ioDispatcher).collect {
                _siteFilterEnabled.postValue(it.siteFilterEnabled)
            }
        }
        viewModelScope.launch {
            getGymSettings
                .invoke()
                .flowOn(dispatcherProvider.ioDispatcher)
                .collect { settings ->
                    _trainerFilterEnabled.postValue(settings.showClassDuration)
                    _locationFilterEnabled.postValue(settings.showClassCapacity)
                    _classFilterEnabled.postValue(settings.showInstructorName)
                    _dateFilterEnabled.postValue(settings.showClassRoomInformation)
                    _cancelledFilterEnabled.postValue(settings.showCanceledClasses)
                }
        }
    }

    /**
     * Flags drop to false right away and are then set again from the settings that fetchSettings
     * collects.
     */
    fun resetFilters() {
        _trainerFilterEnabled.postValue(false)
        _locationFilterEnabled.postValue(false)
        _siteFilterEnabled.postValue(false)
        _classFilterEnabled.postValue(false)
        _dateFilterEnabled.postValue(false)
        _cancelledFilterEnabled.postValue(false)
        staffFilter = emptyList()
        checkedStaffFilter = emptyList()
        fetchSettings()
    }

    fun filterClasses(
        newStaffCheckedList: List<StaffEntity>? = null,
        classListToFilter: Map<LocalDate, List<ClassEntity>?>
    ): Map<LocalDate, List<ClassEntity>?> {
        // A null argument reuses the previous selection; an empty list turns the instructor filter
        // off.
        val staffCheckedList = newStaffCheckedList ?: checkedStaffFilter
        // LinkedHashMap keeps the days in the order the input map iterates them.
        val filteredClassesListToDisplay = LinkedHashMap<LocalDate, List<ClassEntity>?>()

        /** Filter on Instructor Name **/
        if (staffCheckedList.isNotEmpty()) {
            for ((date, classListPerDay) in classListToFilter) {
                // A null day list stays null, and a day where nothing matches stays in the map as
                // an empty list.
                val filteredClassesListPerDate = classListPerDay?.filter { dayClass ->
                    val classInstructor: StaffEntity? =
                        when (val instructor = dayClass.instructor) {
                            is StaffRole.Named -> instructor.staff
                            is StaffRole.Substitute -> instructor.staff
                            else -> null
                        }
                    if (staffCheckedList.isEmpty()) {
                        false
                    } else {
                        // Example: with checked staff ids 3 and 7, a class taught by 7, as named
                        // or substitute instructor, is kept, and one taught by 5 is dropped.
                        staffCheckedList.any { checkedStaff ->
                            checkedStaff.id == classInstructor?.id
                        }
                    }
                }
                filteredClassesListToDisplay[date] = filteredClassesListPerDate
            }
        } else {
            /** All classes are kept if no filter is applied. **/
            filteredClassesListToDisplay.putAll(classListToFilter)
        }

        checkedStaffFilter = staffCheckedList

        /** Filter on Cancelled Classes **/
        val actualFilteredClassesListToDisplay = LinkedHashMap<LocalDate, List<ClassEntity>?>()
        // A false cancelled flag hides Unavailable classes, and a true flag keeps them. A day
        // whose classes are all Unavailable remains as an empty list.
        if (cancelledFilterEnabledData.value == false) {
            for ((date, classListPerDay) in filteredClassesListToDisplay) {
                val filteredClassesListPerDate =
                    classListPerDay?.filter { it.bookabilityState !is BookabilityState.Unavailable }
                actualFilteredClassesListToDisplay[date] = filteredClassesListPerDate
            }
        } else {
            actualFilteredClassesListToDisplay.putAll(filteredClassesListToDisplay)
        }
        return actualFilteredClassesListToDisplay
    }

}
