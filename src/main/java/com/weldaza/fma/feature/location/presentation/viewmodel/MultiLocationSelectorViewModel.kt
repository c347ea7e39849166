/*
 * Backs a screen where the user picks several locations from a quick-picker list, marks favorites
 * and saves the choice. On creation it fetches the selected location for the toolbar title and a
 * total location count, while refresh builds item states from the quick-picker response, marks
 * those already in the saved selections, groups them and emits one view state. toggleSelection and
 * favoriteLocation change single items through updateStates, which swaps the matching item into
 * the current list and recomputes the save and max flags from the shared selectedLocations set.
 * logSelectionAnalytics maps the selected items back to entities, so refresh must have assigned
 * the entity map before it runs.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import app.analytics.Analytics
import app.analytics.trackGymSelection
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.feature.location.MultiLocationSelectorViewState
import com.weldaza.fma.feature.location.maxSelectable
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.location.util.countFavorites
import com.weldaza.fma.feature.location.util.groupLocations
import com.weldaza.fma.feature.navigation.domain.interactor.BreadcrumbsUpdater
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocations
import com.weldaza.fma.feature.navigation.domain.interactor.GetQuickPickerLocations
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocationsV2
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import com.weldaza.yogasenses.R
import com.galrelor.lumber.breadcrumb.NewRelicLog
import app.datasource.LocationCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.location.LocationQuickPickerItemState
import app.location.LocationState
import app.mapping3.toItem
import requestparams.LocationFavoriteParam
import requestparams.WapLocationsParam

class MultiLocationSelectorViewModel constructor(
    private val getQuickPickerLocations: GetQuickPickerLocations,
    private val updateLocationFavoriteStatus: UpdateLocationFavoriteStatus,
    private val getMultiLocationSelections: GetLocations,
    private val updateMultiLocationSelections: BreadcrumbsUpdater,
    private val getSelectedLocation: GetSelectedLocation,
    private val locationRepository: LocationCache,
    private val getWapLocations: GetWapLocationsV2,
) : ViewModel() {

    /**
     * Holds the size of the list getWapLocations returns for an Int.MAX_VALUE parameter; it stays
     * 0 until the init coroutine finishes, so analytics logged before then report 0 total gyms.
     */
    var locationCount: Int = 0

    // View state items keyed by their domain entity.
    private lateinit var entityToViewStateMap: Map<WapLocationEntity, LocationQuickPickerItemState>

    // Maintain the current selections
    private val selectedLocations = mutableSetOf<LocationQuickPickerItemState>()
    /**
     * Receives load errors from refresh, which posts them from an IO coroutine.
     */
    private val mutableResults = ClearableSingleLiveEvent<LocationState>()
    private val viewState = MutableStateFlow(MultiLocationSelectorViewState())
    private val toolbarTitleState = MutableStateFlow("")
    val results: LiveData<LocationState?> = mutableResults
    val viewStateFlow: StateFlow<MultiLocationSelectorViewState> = viewState.asStateFlow()
    val toolbarTitleFlow: StateFlow<String> = toolbarTitleState.asStateFlow()
    val locations: Flow<List<WapLocationEntity>> = locationRepository.observeLocations()

    /**
     * Save stays disabled with no selection or with more than maxSelectable; if maxSelectable were
     * 5, sizes 1 through 5 enable saving and 0 or 6 disable it.
     */
    private fun hasInvalidSelection() =
        selectedLocations.isEmpty() || selectedLocations.size > maxSelectable

    /**
     * True only at exactly maxSelectable, so a set that has gone past the limit reports false here
     * while hasInvalidSelection reports true.
     */
    private fun isSelectionAtMax() = selectedLocations.size == maxSelectable

    /**
     * Fetches the saved selections again for every item checked and matches by id, so one refresh
     * does one lookup per location.
     */
    private suspend fun isSelected(item: WapLocationEntity) =
        getMultiLocationSelections().any { it.id == item.id }

    /**
     * Items are matched by id in every category, so a location listed under several categories is
     * replaced in each. The flags read selectedLocations when this coroutine runs, after the
     * caller has already changed the set.
     */
    private fun updateStates(updatedLocation: LocationQuickPickerItemState) {
        viewModelScope.launch {
            val currentState = viewState.value
            val updatedList = currentState.categorizedList.map { category ->
                // Map through locations and update if matches updated id
                val updatedLocations = category.locations.map { location ->
                    // If this is the location we updated, replace it with the new version
                    if (location.id == updatedLocation.id) updatedLocation else location
                }
                category.copy(locations = updatedLocations)
            }
            viewState.emit(
                currentState.copy(
                    categorizedList = updatedList,
                    isSaveDisabled = hasInvalidSelection(),
                    isMaxReached = isSelectionAtMax()
                )
            )
        }
    }

    init {
        viewModelScope.launch {
            // The toolbar starts with the currently selected location's name, which
            // updateToolbarTitle may later overwrite.
            val location = getSelectedLocation.asSuspending()
            toolbarTitleState.emit(location.locationName)
            locationCount = getWapLocations(WapLocationsParam(Int.MAX_VALUE)).size
        }
        // Runs alongside the coroutine above, so the list can appear before the title and count
        // are known.
        refresh()
    }

    fun refresh() {
        // Emptied before reloading so the set is rebuilt only from saved selections, dropping any
        // toggles made since the last load.
        selectedLocations.clear()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Get initial quick picker data
                val response = getQuickPickerLocations.asSuspending()

                // Process each WAP location - check if it should be selected
                entityToViewStateMap = response.wapLocations.associateWith { wapLocation ->
                    val isSelected = isSelected(wapLocation)
                    // Each item is built with its saved selection flag, and selected ones are also
                    // added to the set that drives the save and max flags.
                    wapLocation.toItem(isSelected).also { item ->
                        if (isSelected) {
                            selectedLocations.add(item)
                        }
                    }
                }

                // Group the list
                val groupedList = groupLocations(
                    locationItems = entityToViewStateMap.values.toList(),
                    selectedLocationId = response.selectedLocation.id
                )

                // Emits a whole new state rather than a copy, so anything else in the previous
                // state goes back to its defaults.
                viewState.emit(
                    MultiLocationSelectorViewState(
                        categorizedList = groupedList,
                        isSaveDisabled = hasInvalidSelection(),
                        isMaxReached = isSelectionAtMax()
                    )
                )
            } catch (e: Exception) {
                // Any failure in fetching, mapping or grouping ends up here, and the view state
                // keeps its previous value.
                mutableResults.postValue(LocationState.Error(throwable = e))
            }
        }
    }

    /**
     * Keeps the entities whose item id is in selectedLocations; the map is lateinit, so calling
     * this before refresh has assigned it throws.
     */
    fun logSelectionAnalytics() {
        // Get current selections
        val selectedEntities = entityToViewStateMap
            .filterValues { value -> selectedLocations.any { it.id == value.id } }
            .keys
            .toList()
        // Passes the chosen entities on, in the map's iteration order.
        updateMultiLocationSelections(selectedEntities)

        // The favorite count comes from the categorized list currently shown, not from the entity
        // map.
        trackGymSelection(
            name = Analytics.EventName.selectMultiLocation,
            type = NewRelicLog.BreadcrumbType.INTERACTION,
            region = Analytics.NavSource.schedule,
            screen = Analytics.Screens.selectMultiLocation,
            action = Analytics.ActionName.back,
            numberOfGymsSelected = selectedEntities.size,
            totalNumberOfGyms = locationCount,
            maxSelectableGyms = maxSelectable,
            numberOfFavorites = viewStateFlow.value.categorizedList.countFavorites()
        )
    }

    /**
     * The incoming item's flag decides the direction: a selected item is removed by id, an
     * unselected one is added, and the flipped copy is what the list shows.
     */
    fun toggleSelection(item: LocationQuickPickerItemState): Job = viewModelScope.launch {
        val currentItem = item.copy(isSelected = !item.isSelected)

        if (item.isSelected) {
            selectedLocations.removeIf { it.id == item.id }
        } else {
            selectedLocations.add(item)
        }
        updateStates(currentItem)
    }

    fun updateToolbarTitle(isTorneDexTab: Boolean, context: Context) {
        viewModelScope.launch {
            if (isTorneDexTab) {
                // With 3 cached locations the title is the n_locations string filled with "3";
                // with one it is that location's name, and with none it is empty.
                val title = if (locationRepository.getCachedLocations().orEmpty().size > 1) {
                    context.getString(
                        R.string.n_locations,
                        locationRepository.getCachedLocations().orEmpty().size.toString()
                    )
                } else {
                    locationRepository.getCachedLocations().orEmpty().firstOrNull()?.locationName ?: ""
                }
                toolbarTitleState.emit(title)
            } else {
                val location = getSelectedLocation.asSuspending()
                toolbarTitleState.emit(location.locationName)
            }
        }
    }

    // Multi-location mode is off only when the single saved location is the selected one.
    suspend fun isMultiLocationModeActive(): Boolean {
        val savedLocations = locationRepository.getCachedLocations().orEmpty()
        val selectedLocation = getSelectedLocation.asSuspending()
        // One saved location whose siteId and locationId both match the selected one gives false;
        // zero or two or more saved locations give true.
        return !(savedLocations.size == 1 &&
            savedLocations[0].siteId == selectedLocation.siteId &&
            savedLocations[0].locationId == selectedLocation.locationId)
    }

    fun favoriteLocation(location: LocationQuickPickerItemState) {
        viewModelScope.launch {
            // Updates the view before persisting, so the star flips at once.
            val updateItem = location.copy(isFavorite = !location.isFavorite)
            updateStates(updateItem)
            try {
                updateLocationFavoriteStatus(
                    LocationFavoriteParam(updateItem.id, updateItem.isFavorite)
                )
            } catch (e: Exception) {
                // On failure the original item is emitted again, which undoes the earlier flip in
                // the view.
                updateStates(location)
            }
        }
    }
}
