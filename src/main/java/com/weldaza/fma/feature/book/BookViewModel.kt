/*
 * Holds the state of the booking screen: the subscriber tab list, a loading flag, the selected
 * location, the tab index and several filter flags, exposed as LiveData or StateFlow. Every value
 * from the selected-location flow, collected from construction onward, feeds refreshTabs, which
 * goes through launchSubscriberTabs into the tabs StateFlow that loadTabs returns as LiveData.
 * Only one tab load runs at a time because each new one cancels the job stored in
 * subscriberTabsJob. Filter flags combine screen state with gym settings fetched on demand.
 */
package com.weldaza.fma.feature.book

import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toLowerCase
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.core.domain.Tab
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.domain.invoke
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.composeWithResult
import com.weldaza.fma.feature.book.domain.interactor.GetSubscriberTabs
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.staff.domain.interactor.GetAllStaff
import extensions.fullName
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import app.params3.GetSubscriberTabsParam
import staff.state.StaffState

class BookViewModel(
    private val getSubscriberTabs: GetSubscriberTabs,
    private val locationMode: GetLocationMode,
    private val selectedLocation: GetSelectedLocation,
    private val gymSettings: GetGymSettings,
    private val staff: GetAllStaff
) : ViewModel() {
    /**
     * Starts as a success with an empty list, so observers of tabLive get an empty list rather
     * than nothing before the first load finishes.
     */
    private val tabs = MutableStateFlow<ApiResult<List<Tab>>>(ApiResult.createSuccess(emptyList()))
    private val tabLive: LiveData<ApiResult<List<Tab>>> = tabs.asLiveData(viewModelScope.coroutineContext)
    private val loading = MutableLiveData(false)
    private val selectedLoc = MutableLiveData<WapLocationEntity?>(null)
    private val showFilter = MutableLiveData(false)
    private var selectedIndex = 0
    private val filterReset: MutableLiveData<Boolean> = MutableLiveData(false)
    private val enableFilter = MutableStateFlow(true)
    private val enableFilterState = enableFilter.asStateFlow()
    private val filterVisibility = MutableLiveData(false)
    private val tabIndex = MutableLiveData(0)
    private var subscriberTabsJob: Job? = null

    init {
        observeLocation()
    }

    private fun launchSubscriberTabs(param: GetSubscriberTabsParam) {
        // Cancelling the previous load means only results for the latest param reach tabs; without
        // it an older, slower request could overwrite newer tabs.
        subscriberTabsJob?.cancel()
        subscriberTabsJob = getSubscriberTabs(param).composeWithResult()
            .onEach {
                loading.value = false
                tabs.value = it
            }
            .onStart {
                // Loading turns true when collection starts and back to false in onEach on the
                // first result that arrives.
                loading.value = true
                emit(ApiResult.createSuccess(emptyList()))
            }
            .launchIn(viewModelScope)
    }

    // Each location change resets the tab index, reloads the tabs and flags a filter reset.
    private fun observeLocation() {
        viewModelScope.launch {
            selectedLocation()
                .collect {
                    selectedLoc.postValue(it)
                    setSelectedIndex(index = 0, update = true)
                    refreshTabs(true)
                    filterReset.postValue(true)
                }
        }
    }

    fun loadTabs(): LiveData<ApiResult<List<Tab>>> {
        launchSubscriberTabs(GetSubscriberTabsParam())
        return tabLive
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun isSingleLocation(): LiveData<Boolean> {
        // Only the first location mode value is read, and any exception yields false. Each call
        // builds a new LiveData and reads the mode again.
        return flow { emit(locationMode().first()) }
            .map {
                it.isSingleLocation
            }.catch {
                emit(false)
            }.asLiveData(viewModelScope.coroutineContext)
    }

    fun setFilterReset(reset: Boolean) {
        filterReset.postValue(reset)
    }

    /**
     * With update false the index is only posted to tabIndex, so getSelectedIndex keeps returning
     * the previously stored value.
     */
    fun setSelectedIndex(index: Int, update: Boolean) {
        if (update)
            selectedIndex = index
        tabIndex.postValue(index)
    }

    fun updateEnableFilter(isMultiLocationModeActive: Boolean, isClassesTab: Boolean) {
        viewModelScope.launch {
            // On the classes tab the filter is enabled only when multi-location mode is off. For
            // example, isClassesTab true and isMultiLocationModeActive true emit false and reset
            // the index to 0. Any other tab always enables the filter.
            if (isClassesTab) {
                enableFilter.emit(!isMultiLocationModeActive)
                if (isMultiLocationModeActive) {
                    setSelectedIndex(0, true)
                }
            } else {
                enableFilter.emit(true)
            }
        }
    }

    fun setFilterVisible(show: Boolean) {
        filterVisibility.postValue(show)
    }

    fun updateShowFilter(show: Boolean) {
        viewModelScope.launch {
            val settings = gymSettings.fetchSettings()
            // The filter shows only when both the gym setting and the caller allow it: a setting
            // of false hides it even if show is true.
            showFilter.postValue(settings.showBookFilter && show)
        }
    }

    fun refreshTabs(removeAll: Boolean) {
        // The location observer always passes true here; loadTabs uses the param's default.
        launchSubscriberTabs(GetSubscriberTabsParam(removeAll))
    }

    fun getAllStaff(): LiveData<List<StaffEntity>> = flow {
        when (val state = staff()) {
            is StaffState.LoadedState -> {
                // Staff whose trimmed full name is empty are dropped, and the rest are sorted by
                // first name lowercased in the current locale. Any state other than LoadedState
                // gives an empty list.
                emit(
                    state.staffList.filterNot { it.fullName().trim().isEmpty() }
                        .sortedBy { it.firstName.toLowerCase(Locale.current) }
                )
            }

            else -> {
                emit(emptyList())
            }
        }
    }.asLiveData(viewModelScope.coroutineContext)

    fun getSelectedIndex(): Int = selectedIndex

    fun getEnableFilter(): StateFlow<Boolean> = enableFilterState

    fun getTabIndex(): LiveData<Int> = tabIndex

    fun getFilterReset(): LiveData<Boolean> = filterReset

    /**
     * The schedule filter needs both showBookFilter and showInstructorName to be true. An error in
     * the settings flow turns into false.
     */
    fun getScheduleFilterSetting(): LiveData<Boolean> = gymSettings().map { settings ->
        settings.showBookFilter && settings.showInstructorName
    }.catch {
        emit(false)
    }.asLiveData(viewModelScope.coroutineContext)

    fun getSelectedLocation(): LiveData<WapLocationEntity?> = selectedLoc

    fun getFilterVisibility(): LiveData<Boolean> = filterVisibility

    fun getShowFilter(): LiveData<Boolean> = showFilter
}
