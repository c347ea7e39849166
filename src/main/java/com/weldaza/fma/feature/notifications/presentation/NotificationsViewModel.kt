/*
 * Drives a notification preferences screen for one selected location at a time. initialize reads
 * the subscribed locations, then fetches the selected location and passes its ID to
 * onLocationChanged. onLocationChanged resolves that ID against the list and reloads the
 * location's settings into locations through resetListViewData. storeSettings saves the list
 * currently shown for that location, reports the attempt, failure or success to analytics, and
 * emits on results when the save fails. Loading and saving run on the IO dispatcher, while
 * onLocationChanged and the load result write the selection and the list on the main thread.
 */
package com.weldaza.fma.feature.notifications.presentation

import app.analytics.Analytics
import app.analytics.sendScreenView
import app.analytics.trackFeatureAction
import app.analytics.trackInteraction
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import breadcrumbs.CancelEventLabels
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetNotificationSettings
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetSubscribedLocations
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.StoreNotificationSettings
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.StoreNotificationSettingsParam
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.toSummaryString
import com.weldaza.fma.util.Permissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.notifications.ui.NotificationViewData
import app.notifications.ui.ScreenState

/**
 * Processing for the notifications screen
 */
class NotificationsViewModel(
    private val getNotificationSettings: GetNotificationSettings,
    private val storeNotificationSettings: StoreNotificationSettings,
    private val getSelectedLocation: GetSelectedLocation,
    private val getSubscribedLocations: GetSubscribedLocations,
    private val application: Application
) : AndroidViewModel(application) {
    /**
     * Re-read from the system notification permission on every reset; false until the first reset.
     */
    var notificationsEnabled = false
        private set

    /**
     * A null value means nothing is loaded or saved; storeSettings and resetListViewData both key
     * off its id.
     */
    var selectedLocation: NotificationLocationDataModel? = null

    /**
     * Holds null while settings are loading or when no location is selected.
     */
    private val mutableLocations = MutableLiveData<List<NotificationViewData>?>(null)
    val locations: LiveData<List<NotificationViewData>?>
        get() = mutableLocations

    /**
     * ID of the location whose settings were last set in locations.
     */
    private var loadedLocationId: Long? = null

    /**
     * Has no replay, so a failure emitted while nothing collects is lost. Only true is ever
     * emitted, and only after a failed save.
     */
    private val mutableResults = MutableSharedFlow<Boolean>()
    val results = mutableResults.asSharedFlow()

    /**
     * Set by initialize; before that, findById finds nothing and every analytics count reports 0.
     */
    var locationList = listOf<NotificationLocationDataModel>()
        private set

    /**
     * The settings summary is added to the attributes only when one is given.
     */
    private fun trackSettingsStatus(status: String, gymId: Long, notificationsList: String?) {
        val paramList = mutableMapOf(
            Analytics.ParamKey.numberOfSubscribedLocations to locationList.size,
            Analytics.ParamKey.gymId to "$gymId"
        )
        notificationsList?.let { paramList[Analytics.ParamKey.notificationsMap] = it }
        trackFeatureAction(
            Analytics.EventName.savingNotificationsPreferences,
            feature = Analytics.ElementId.notifications,
            region = Analytics.NavSource.settings,
            screen = Analytics.Screens.notificationsPreferences.screen,
            action = Analytics.ActionName.save,
            status = status,
            additionalAttributes = paramList
        )
    }

    /**
     * Call after initialize so the subscribed-location count is not 0.
     */
    fun trackScreenView() {
        sendScreenView(
            Analytics.Screens.notificationsPreferences,
            Analytics.ElementId.notifications,
            Analytics.NavSource.settings,
            mapOf(Analytics.ParamKey.numberOfSubscribedLocations to locationList.size)
        )
    }

    fun storeSettings() {
        val gymId = selectedLocation?.id
        // Snapshotted before launching. takeIf drops a list loaded for another location: if
        // location 7 is selected while the list from 5 is still shown, the result is null and
        // nothing is saved.
        val notificationsList = mutableLocations.value?.takeIf { gymId == loadedLocationId }
        viewModelScope.launch(Dispatchers.IO) {
            if (gymId != null && notificationsList != null) {
                val notificationsListSummaryString =
                    notificationsList.toSummaryString()
                trackSettingsStatus(
                    CancelEventLabels.ATTEMPT,
                    gymId,
                    notificationsListSummaryString
                )
                val result = storeNotificationSettings(
                    StoreNotificationSettingsParam(
                        gymId,
                        notificationsList
                    )
                )
                // Loading sends neither analytics nor a result.
                when (result) {
                    ScreenState.Loading -> Unit
                    is ScreenState.Failed -> {
                        trackSettingsStatus(
                            CancelEventLabels.FAIL,
                            gymId,
                            notificationsListSummaryString
                        )
                        // Tells the screen the save failed; a success emits nothing.
                        mutableResults.emit(true)
                    }
                    is ScreenState.Idle -> {
                        trackSettingsStatus(
                            CancelEventLabels.SUCCESS,
                            gymId,
                            notificationsListSummaryString
                        )
                    }
                }
            }
        }
    }

    fun clearLocations() {
        // postValue applies later on the main thread, so value can still hold the old list right
        // after this call.
        mutableLocations.postValue(null)
    }

    fun initialize() {
        // Preferences are read on the calling thread; only the selected-location fetch runs in the
        // background.
        locationList = getSubscribedLocations()

        viewModelScope.launch(Dispatchers.IO) {
            val selectedLocationId = getSelectedLocation.asSuspending()
            onLocationChanged(selectedLocationId.id)
        }
    }

    fun onLocationChanged(selectedLocationId: Long) {
        // Runs on Main so selectedLocation is written on the main thread. An ID that is not in
        // locationList leaves it null, and locations stays null.
        viewModelScope.launch(Dispatchers.Main) {
            selectedLocation = locationList.findById(selectedLocationId)
            resetListViewData()
        }
    }

    fun resetListViewData() {
        clearLocations()
        notificationsEnabled = Permissions.isNotificationsEnabled(application)
        // Captured before launching, so the background load uses the selection as it is at this
        // moment.
        val location = selectedLocation

        viewModelScope.launch(Dispatchers.IO) {
            // With no selected location nothing is loaded, so locations stays null.
            location?.let {
                val settings = getNotificationSettings(it.id).toNotificationSettings(application)
                withContext(Dispatchers.Main) {
                    // Discards the result if the selection changed during loading, e.g. a load for
                    // 5 that finishes after a switch to 7. loadedLocationId is set together with
                    // the list so storeSettings can check that they match.
                    if (selectedLocation?.id == it.id) {
                        loadedLocationId = it.id
                        mutableLocations.value = settings
                    }
                }
            }
        }
    }

    /**
     * Reports a tap on the locations screen along with the current subscribed-location count.
     */
    fun trackPageView() {
        trackInteraction(
            name = Analytics.Screens.notificationsLocations.name,
            feature = Analytics.ElementId.notifications,
            region = Analytics.NavSource.settings,
            screen = Analytics.Screens.notificationsLocations.screen,
            action = Analytics.ActionName.tap,
            additionalAttributes = mapOf(Analytics.ParamKey.numberOfSubscribedLocations to locationList.size)
        )
    }
}
