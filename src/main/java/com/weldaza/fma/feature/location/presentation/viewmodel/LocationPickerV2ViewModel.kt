/*
 * Backs a location picker by loading gym locations and merging them with the user's position and a
 * chosen gym into a list of display items. The same view model also drives the map target, place
 * search and gym selection. Three private LiveData sources (gyms, userLatLng, selectedGym) feed
 * one MediatorLiveData, which rebuilds the list whenever any of them changes, using the latest
 * value held for each. Search mixes local name matches with Places autocomplete predictions;
 * fetching a chosen prediction reuses the session token and then clears it. Selecting a gym runs
 * application initialization and turns the resulting identity state into a LocationState event
 * plus analytics breadcrumbs.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import app.analytics.Analytics.ActionName
import app.analytics.Analytics.EventName
import app.analytics.Analytics.NavSource
import app.analytics.Analytics.ScreenView
import app.analytics.Analytics.Screens
import app.analytics.trackGymSearch
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import breadcrumbs.CancelEventLabels
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.location.util.LocationUtils
import com.weldaza.fma.feature.navigation.domain.interactor.GetWapLocationsV2
import com.weldaza.fma.feature.navigation.domain.interactor.UpdateLocationFavoriteStatus
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.galrelor.lumber.breadcrumb.NewRelicLog.BreadcrumbType
import identity.IdentityState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.location.AutocompleteResult
import app.location.LocationPickerItemModel
import app.location.LocationState
import requestparams.LocationFavoriteParam
import requestparams.WapLocationsParam
import java.text.DecimalFormat

class LocationPickerV2ViewModel(
    private val getWapLocations: GetWapLocationsV2,
    private val initializeApplicationData: InitializeApplicationData,
    private val updateLocationFavoriteStatus: UpdateLocationFavoriteStatus,
    private val placesClient: PlacesClient
) : ViewModel() {

    /**
     * Total gym count, filled once by the unlimited query in init and reported as
     * totalNumberOfGyms in breadcrumbs; it reads 0 until that coroutine finishes.
     */
    var itemCount: Int = 0
    /**
     * Created on the first non-empty search and reset to null after a place fetch succeeds, so a
     * run of queries and the one fetch that ends it share a token.
     */
    private var sessionToken: AutocompleteSessionToken? = null
    /**
     * Holds the most recent search coroutine so a new query can cancel the previous one before
     * launching.
     */
    private var searchJob: Job? = null

    /**
     * Makes singleGymFound get posted only after the first successful load; later refreshes leave
     * it untouched.
     */
    private var firstLoad = true

    /**
     * Shows at most one decimal digit in the default locale, e.g. 2.46 becomes "2.5" and 3.0
     * becomes "3".
     */
    private val distanceFormat = DecimalFormat("#.#")

    private val gyms = MutableLiveData<List<WapLocationEntity>>()
    private val userLatLng = MutableLiveData<LatLng>()
    private val targetLatLng = MutableLiveData<LatLng>()
    private val selectedGym = MutableLiveData<WapLocationEntity?>()
    private val autocompleteResults = MutableLiveData<List<AutocompleteResult>>()
    /**
     * Carries the outcome of gym selection and any failure from refresh.
     */
    private val selectionStates = SingleLiveEvent<LocationState>()
    val selectionStatesLive: LiveData<LocationState> = selectionStates
    val userLatLngLive: LiveData<LatLng> = userLatLng
    val targetLatLngLive: LiveData<LatLng> = targetLatLng
    val autocompleteResultsLive: LiveData<List<AutocompleteResult>> = autocompleteResults

    /**
     * True when the first load returned exactly one location, false otherwise.
     */
    private val singleGymFound = MutableLiveData<Boolean>()
    val singleGymFoundLive: LiveData<Boolean> = singleGymFound

    val items = MediatorLiveData<List<LocationPickerItemModel>>()

    init {

        // These locals hold the latest value from each source; every source lambda updates its own
        // local and rebuilds from all three, so the list always reflects the current gyms, user
        // position and selection together.
        var curGyms: List<WapLocationEntity>? = null
        var userLoc: LatLng? = null
        var curGy: WapLocationEntity? = null

        items.addSource(gyms) { g ->
            curGyms = g
            items.value = buildItems(curGyms, userLoc, curGy)
        }

        items.addSource(userLatLngLive) { l ->
            userLoc = l
            items.value = buildItems(curGyms, userLoc, curGy)
        }

        items.addSource(selectedGym) { g ->
            curGy = g
            items.value = buildItems(curGyms, userLoc, curGy)
        }

        // Loads the gyms with the default parameters; the result reaches items through the gyms
        // source.
        refresh()

        viewModelScope.launch {
            // This query passes Int.MAX_VALUE instead of the default parameters used by refresh,
            // and only its size is kept.
            itemCount = getWapLocations(WapLocationsParam(Int.MAX_VALUE)).size
        }
    }

    /**
     * Returns an empty list until gyms have loaded. Without a user position, items keep the loaded
     * order with empty distance text and distance 0.0. With a user position, items are sorted by
     * ascending distance. An item is marked selected when its id matches the selected gym.
     */
    private fun buildItems(
        curGyms: List<WapLocationEntity>?,
        userLoc: LatLng?,
        curGy: WapLocationEntity?
    ): List<LocationPickerItemModel> {
        if (curGyms == null) return emptyList()

        var resultList = if (userLoc == null)
            curGyms.map {
                LocationPickerItemModel(
                    it,
                    "",
                    0.0,
                    curGy?.id == it.id
                )
            }
        else
            curGyms.map {
                // The raw value is kept for sorting and formatted for display, e.g. 1.25 is stored
                // as 1.25 and shown as "1.2".
                val distance = LocationUtils.distanceInLocaleUnits(
                    userLoc.latitude,
                    userLoc.longitude,
                    it.latitude,
                    it.longitude
                )
                LocationPickerItemModel(
                    it,
                    distanceFormat.format(distance),
                    distance,
                    curGy?.id == it.id
                )
            }.sortedBy { it.distance }

        // Without a selected gym, the nearest one gets the focus.
        if (curGy == null && resultList.isNotEmpty()) {
            // Building the list also moves the map as a side effect. Without a user position,
            // "nearest" is simply the first gym in loaded order. Example: gyms at 1.2 and 0.4 sort
            // to 0.4 first, so the map targets it and it is focused.
            setTargetLatLng(resultList.first().locationEntity.latitude, resultList.first().locationEntity.longitude)
            resultList.first().focused = true
        }

        return resultList
    }

    private fun trackBreadcrumb(
        screenView: ScreenView,
        name: String,
        buttonName: String?,
        isFavorite: Boolean,
        isAuthenticated: Boolean,
        messageText: String?
    ) = trackGymSearch(
        name = EventName.selectLocation,
        type = BreadcrumbType.FEATURE,
        region = name,
        screen = screenView,
        action = ActionName.select,
        status = buttonName,
        errorMessage = messageText,
        isFavorite = isFavorite,
        totalNumberOfGyms = itemCount,
        numberOfGymsDisplayed = items.value?.size ?: 0,
        isLocationUsageAuthorized = isAuthenticated
    )

    private fun refresh() {
        viewModelScope.launch {
            try {
                val res = getWapLocations(WapLocationsParam())
                // The flag is cleared only on success, so a failed first load still allows
                // singleGymFound to be posted later.
                if (firstLoad) {
                    firstLoad = false
                    singleGymFound.postValue(res.size == 1)
                }
                gyms.postValue(res)
            } catch (e: Exception) {
                // Load failures go to the same state stream that gym selection uses.
                selectionStates.postValue(LocationState.Error(e))
            }
        }
    }

    /**
     * Clearing the token makes the next search start a new session. A place with a location clears
     * the gym selection and moves the user position, so the list re-sorts around the place and
     * focuses the nearest gym.
     */
    private fun onPlaceFetched(response: FetchPlaceResponse) {
        sessionToken = null
        response.place.location?.let {
            clearSelectedGym()
            setUserLocation(it.latitude, it.longitude)
        }
    }

    private fun logError(e: Exception) {
        e.printStackTrace()
    }

    // A position equal to the current one is nudged slightly so that it is still emitted as a change.
    private fun setTargetLatLng(lat: Double, lng: Double) {
        // Example: a current target of (10.0, 20.0) requested again is posted as (10.0000001,
        // 20.0000001). The comparison reads the last delivered value, not a value still pending
        // from postValue.
        targetLatLng.postValue(if (lat == targetLatLng.value?.latitude && lng == targetLatLng.value?.longitude)
            LatLng(lat + 0.0000001, lng + 0.0000001)
        else LatLng(lat, lng))
    }

    private fun setUserLatLng(lat: Double, lng: Double) {
        // Same nudge as for the target; the nudged position is what buildItems then uses to
        // compute distances.
        userLatLng.postValue(if (lat == userLatLng.value?.latitude && lng == userLatLng.value?.longitude)
            LatLng(lat + 0.0000001, lng + 0.0000001)
        else LatLng(lat, lng))
    }

    fun favoriteLocation(location: WapLocationEntity) {
        // GlobalScope keeps this running after the view model is cleared. The stored favorite flag
        // is inverted, and the gyms are then reloaded to show the new state.
        GlobalScope.launch {
            updateLocationFavoriteStatus(LocationFavoriteParam(location.id, !location.isFavorite))
            refresh()
        }
    }

    fun selectLocation(location: WapLocationEntity) {
        // The target is posted before the selection, and the selection rebuilds the list with this
        // gym marked and without focusing the nearest gym.
        setTargetLatLng(location.latitude, location.longitude)
        selectedGym.postValue(location)
    }

    fun setUserLocation(latitude: Double, longitude: Double) {
        setUserLatLng(latitude, longitude)
    }

    fun searchPlaces(query: String, onComplete: () -> Unit) {
        // An empty query clears the results without calling onComplete or touching the session
        // token.
        if (query.isEmpty()) {
            autocompleteResults.postValue(listOf())
            return
        }

        if (sessionToken == null)
            sessionToken = AutocompleteSessionToken.newInstance()

        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val request = FindAutocompletePredictionsRequest.builder()
                .setQuery(query)
                .setSessionToken(sessionToken)
                .build()

            placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener {
                    // Local matches come first: current items whose name starts with the query,
                    // ignoring case (e.g. "dow" matches "Downtown"). Places predictions follow in
                    // the order they are returned.
                    val results = mutableListOf<AutocompleteResult>()
                    results.addAll(
                        items.value?.filter { it.locationEntity.locationName.startsWith(query, true) }
                            ?.map {
                                AutocompleteResult.NameAutocompleteResult(
                                    it.locationEntity.locationName,
                                    it.locationEntity.address,
                                    it.locationEntity.latitude,
                                    it.locationEntity.longitude
                                )
                            }
                            ?: listOf()
                    )
                    results.addAll(it.autocompletePredictions.map {
                        AutocompleteResult.PlacesAutocompleteResult(
                            it.getPrimaryText(null).toString(),
                            it.getSecondaryText(null).toString(),
                            it.placeId
                        )
                    })
                    autocompleteResults.postValue(results)
                    // onComplete runs only on success; the failure path below posts an empty list
                    // without calling it.
                    onComplete()
                }
                .addOnFailureListener {
                    it.printStackTrace()
                    autocompleteResults.postValue(listOf())
                }
        }
    }

    /**
     * A "started" breadcrumb is logged at once, and then Idle is posted before initialization runs
     * with the gym id.
     */
    fun selectGym(
        gym: WapLocationEntity,
        screen: ScreenView,
        breadcrumbRegion: String,
        permissionGranted: Boolean = false
    ) {
        trackBreadcrumb(
            screen,
            breadcrumbRegion,
            CancelEventLabels.started,
            gym.isFavorite,
            permissionGranted,
            null
        )

        viewModelScope.launch {
            selectionStates.postValue(LocationState.Idle)
            // Ready posts Searching and Pending posts Success, each with a breadcrumb. Error posts
            // the cause. Loading posts Idle with no breadcrumb. Any other state posts Empty with a
            // "Restart" failure breadcrumb.
            when (val result = initializeApplicationData(
                InitializeApplicationData.Trigger.WithSelectedLocation(
                    gym.id
                )
            )) {
                is IdentityState.Ready -> {
                    trackBreadcrumb(
                        screen,
                        breadcrumbRegion,
                        CancelEventLabels.success,
                        gym.isFavorite,
                        permissionGranted,
                        null
                    )
                    selectionStates.postValue(LocationState.Searching)
                }
                is IdentityState.Pending -> {
                    trackBreadcrumb(
                        screen,
                        breadcrumbRegion,
                        CancelEventLabels.failure,
                        gym.isFavorite,
                        permissionGranted,
                        "Reauth"
                    )
                    selectionStates.postValue(LocationState.Success)
                }
                is IdentityState.Error -> {
                    trackBreadcrumb(
                        screen,
                        breadcrumbRegion,
                        CancelEventLabels.failure,
                        gym.isFavorite,
                        permissionGranted,
                        result.cause.message
                    )
                    selectionStates.postValue(LocationState.Error(result.cause))
                }
                is IdentityState.Loading -> {
                    selectionStates.postValue(LocationState.Idle)
                }
                else -> {
                    trackBreadcrumb(
                        screen,
                        breadcrumbRegion,
                        CancelEventLabels.failure,
                        gym.isFavorite,
                        permissionGranted,
                        "Restart"
                    )
                    selectionStates.postValue(LocationState.Empty)
                }
            }
        }
    }

    fun selectAutocompleteItem(
        autocompleteItem: AutocompleteResult,
        region: String,
        isAuthenticated: Boolean
    ) {
        // Logged for every pick before branching, with the same counts as the selection
        // breadcrumbs.
        trackGymSearch(
            name = EventName.locationSearchResult,
            type = BreadcrumbType.INTERACTION,
            region = region,
            screen = Screens.locationSearch,
            action = ActionName.selectSearchResult,
            totalNumberOfGyms = itemCount,
            numberOfGymsDisplayed = items.value?.size ?: 0,
            isLocationUsageAuthorized = isAuthenticated
        )
        when (autocompleteItem) {
            is AutocompleteResult.NameAutocompleteResult -> {
                // A name match already holds coordinates, so no fetch is needed; clearing the
                // selection lets the nearest gym to that point take focus.
                clearSelectedGym()
                setUserLocation(autocompleteItem.latitude, autocompleteItem.longitude)
            }
            is AutocompleteResult.PlacesAutocompleteResult -> {
                // Only the location field is requested, since only coordinates are used from the
                // response.
                val placeFields: List<Place.Field> = listOf(Place.Field.LOCATION)
                val request =
                    FetchPlaceRequest.builder(autocompleteItem.placeId, placeFields)
                        .setSessionToken(sessionToken)
                        .build()
                // The fetch reuses the search session token. A failure is only printed, and the
                // user position stays as it was.
                placesClient.fetchPlace(request)
                    .addOnSuccessListener { onPlaceFetched(it) }
                    .addOnFailureListener { logError(it) }
            }
        }
    }

    fun selectFirstGym() {
        // Uses the raw loaded list, in its original order rather than sorted by distance, and
        // reports the pick as coming from app launch with permission off.
        gyms.value?.firstOrNull()?.let {
            selectGym(it, Screens.selectLocationListView, NavSource.appLaunch, false)
        }
    }

    fun selectFirstLocation() {
        // When a user position is set, the first item is the nearest gym, so this centres the user
        // position on it.
        items.value?.firstOrNull()?.let {
            setUserLocation(it.locationEntity.latitude, it.locationEntity.longitude)
        }
    }

    fun clearSelectedGym() {
        // A null selection rebuilds the list, which then focuses and targets the nearest gym
        // again.
        selectedGym.postValue(null)
    }
}
