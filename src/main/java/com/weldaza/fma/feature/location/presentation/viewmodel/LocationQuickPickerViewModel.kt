/*
 * Loads the quick-picker locations and exposes them as a flat LiveData list plus a selected id,
 * and also as a grouped StateFlow view state while MultiLocationSelectionFlag() returns true.
 * Construction starts refresh() and a separate count of locations. toggleFavorite sends the
 * flipped favorite flag through updateFavoriteStatus, then flips the matching item in both the
 * flat list and the grouped categories. switchLocation reports the chosen gym and region to the
 * breadcrumb listener and returns the navigation provider. Failures in refresh are reported
 * through result.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.location.LocationQuickPickerItemState
import app.location.LocationState
import app.mapping3.toItems
import com.weldaza.fma.feature.authentication.domain.interactor.MultiLocationSelectionFlag
import com.weldaza.fma.feature.location.LocationQuickPickerMultiModeViewState
import com.weldaza.fma.feature.location.util.groupLocations
import com.weldaza.fma.feature.navigation.domain.interactor.GetQuickPickerLocations
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocationsV2
import com.weldaza.fma.feature.navigation.domain.interactor.NavigationStateProvider
import com.weldaza.fma.feature.navigation.domain.interactor.SelectGymBreadcrumb
import com.weldaza.fma.feature.navigation.domain.interactor.SelectGymBreadcrumbListener
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import requestparams.LocationFavoriteParam
import requestparams.WapLocationsParam
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LocationQuickPickerViewModel(
    private val quickPickerLocations: GetQuickPickerLocations,
    private val updateFavoriteStatus: UpdateLocationFavoriteStatus,
    private val wapLocations: GetWapLocationsV2,
    private val setBreadcrumb: SelectGymBreadcrumbListener,
    private val locationSwitcher: NavigationStateProvider,
) : ViewModel() {

    /**
     * Grouped view state; nothing emits into it while the flag is off, so it keeps its default
     * value then.
     */
    private val stateFlow: MutableStateFlow<LocationQuickPickerMultiModeViewState> =
        MutableStateFlow(LocationQuickPickerMultiModeViewState())

    private val locationsLive = MutableLiveData<List<LocationQuickPickerItemState>>()
    private val selectedLocationIdLive = MutableLiveData<Long>()

    private val resultLive = MutableLiveData<LocationState>()
    private val resultState: LiveData<LocationState> = resultLive
    /**
     * True only while the posted LocationState equals LocationState.Idle; since refresh posts only
     * Error values, a failed refresh makes this false.
     */
    private val isLoadingLive = resultState.map { locationState -> locationState.isLoadingState() }
    private val locationsState: LiveData<List<LocationQuickPickerItemState>> = locationsLive

    private val readOnlyState: StateFlow<LocationQuickPickerMultiModeViewState> =
        stateFlow.asStateFlow()

    val state: StateFlow<LocationQuickPickerMultiModeViewState> = readOnlyState
    val locations: LiveData<List<LocationQuickPickerItemState>> = locationsState
    val isLoading: LiveData<Boolean> = isLoadingLive
    val result: LiveData<LocationState> = resultState

    /**
     * Set asynchronously by init, so it reads 0 until the wapLocations call returns.
     */
    var locationCount: Int = 0
        get() = field

    val selectedLocationId: LiveData<Long> = selectedLocationIdLive

    init {
        refresh()
        viewModelScope.launch {
            // Counts the list returned for a WapLocationsParam built with Int.MAX_VALUE.
            locationCount = wapLocations(WapLocationsParam(Int.MAX_VALUE)).size
        }
    }

    private fun LocationState.isLoadingState(): Boolean = this == LocationState.Idle

    /**
     * Flips the favorite locally instead of refetching: each item whose id matches has isFavorite
     * inverted, so an item with id 7 and isFavorite false becomes true, and a second call turns it
     * back to false.
     */
    private fun updateStates(favoriteLocation: LocationQuickPickerItemState) {
        // If the flat list was never posted, value is null and nothing is posted here.
        locationsState.value?.map {
            if (it.id == favoriteLocation.id) {
                it.copy(isFavorite = !it.isFavorite)
            } else {
                it
            }
        }?.let {
            // Uses postValue because this runs inside a GlobalScope coroutine, which uses a
            // background dispatcher by default.
            locationsLive.postValue(it)
        }

        if (MultiLocationSelectionFlag()) {
            viewModelScope.launch {
                // Rebuilds from the current state value, keeping every category and changing only
                // the matching location inside it.
                stateFlow.emit(
                    value = stateFlow.value.copy(
                        categorizedList = stateFlow.value.categorizedList.map { category ->
                            category.copy(locations = category.locations.map {
                                if (it.id == favoriteLocation.id) {
                                    it.copy(isFavorite = !it.isFavorite)
                                } else {
                                    it
                                }
                            })
                        }
                    )
                )
            }
        }
    }

    /**
     * The breadcrumb is reported first; the returned provider is the instance injected at
     * construction.
     */
    fun switchLocation(
        gym: LocationQuickPickerItemState,
        breadcrumbRegion: String,
    ): NavigationStateProvider {
        setBreadcrumb.onBreadcrumbSelected(
            SelectGymBreadcrumb(
                gym = gym,
                region = breadcrumbRegion,
                isFavorite = gym.isFavorite
            )
        )
        return locationSwitcher
    }

    fun toggleFavorite(location: LocationQuickPickerItemState) {
        // Ignores a toggle while an earlier favorite update is still active.
        if (favoriteJob?.isActive == true) return

        favoriteJob = GlobalScope.launch {
            // The request asks for the opposite of the flag the caller passed in.
            val param = LocationFavoriteParam(
                id = location.id,
                isFavorited = !location.isFavorite
            )
            updateFavoriteStatus(param)
            // Runs only after updateFavoriteStatus returns; if that call throws, the local lists
            // are not flipped.
            updateStates(location)
        }
    }

    fun refresh() {
        viewModelScope.launch {
            try {
                // Any exception from the fetch or the mapping below is caught and posted as an
                // Error.
                val result = quickPickerLocations.asSuspending()
                val items = result.wapLocations.toItems()
                locationsLive.postValue(result.wapLocations.toItems())
                selectedLocationIdLive.postValue(result.selectedLocation.id)
                // The grouped view state is built only while the multi-location flag is on.
                // Otherwise only the flat list and its selected id are updated.
                if (MultiLocationSelectionFlag()) {
                    stateFlow.emit(
                        value = LocationQuickPickerMultiModeViewState(
                            loading = false, categorizedList = groupLocations(
                                items,
                                result.selectedLocation.id
                            ), currentLocationId = result.selectedLocation.id
                        )
                    )
                }
            } catch (e: Exception) {
                // Only failures reach resultLive; a successful refresh leaves result unchanged.
                resultLive.postValue(LocationState.Error(e))
            }
        }
    }

    companion object {
        // Shared by all instances; a new toggle is ignored while this job is still active
        private var favoriteJob: Job? = null
    }
}
