/*
 * Logs analytics breadcrumbs for a gym selection around a location switch, by wrapping another
 * NavigationStateProvider. onBreadcrumbSelected stores the selection as the session and makes it
 * the current navigation item. invoke then forwards the wrapped provider's flow, logs a success or
 * error breadcrumb for that session, and clears the session after each emitted state. Nothing is
 * logged unless a session with a region was stored before the flow emits. Each breadcrumb also
 * counts the quick-picker and full location lists and checks fine-location permission.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import android.content.Context
import app.analytics.Analytics
import app.analytics.trackGymSearch
import app.clientstate.ClientAuthState
import app.datasource.CurrentItemStore
import breadcrumbs.CancelEventLabels
import com.weldaza.fma.util.Permissions
import com.galrelor.lumber.breadcrumb.NewRelicLog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import requestparams.SelectGymParam
import requestparams.WapLocationsParam

class BreadcrumbDecorator (
    private val locationSwitcher: NavigationStateProvider,
    private val getWapLocations: GetWapLocationsV2,
    private val getQuickPickerLocations: GetQuickPickerLocations,
    private val navHistory: CurrentItemStore,
    private val context: Context
) : NavigationStateProvider,
    SelectGymBreadcrumbListener {

    private suspend fun getTotalGymsDisplayed(): Int {
        val locations = getQuickPickerLocations.asSuspending()
        return locations.wapLocations.size
    }

    private suspend fun getTotalGymsFetched(): Int {
        // Int.MAX_VALUE as the page size requests the whole location list in one page, so the
        // count covers every gym and not just one page.
        val locations = getWapLocations(
            WapLocationsParam(
                pageSize = Int.MAX_VALUE,
            )
        )
        return locations.size
    }

    /**
     * onBreadcrumbSelected sets this and invoke's onEach resets it to null. While it is null,
     * onSuccess and logError return without logging.
     */
    private var session: SelectGymBreadcrumb? = null

    override fun onBreadcrumbSelected(session: SelectGymBreadcrumb) {
        this.session = session
        navHistory.setCurrent(SelectGymLocation(session.gym.locationName, SelectGymParam(session.gym.id)))
    }

    override operator fun invoke(): Flow<NavigationStateProvider.LocationState> {
        return locationSwitcher.invoke()
            .map {
                // This runs before the Finished state is emitted, so the breadcrumb is logged
                // while the session is still set.
                onSuccess(it.clientState)
                NavigationStateProvider.LocationState.Finished(
                    it.locationName,
                    it.clientState
            ) }
            .catch {
                logError(it.message)
                emit(NavigationStateProvider.LocationState.Finished("", null))
            }
            .onEach {
                // Clean up session object after location switch is finished with any state.
                session = null
            }
    }

    private suspend fun logError(errorMessage: String?) {
        val selected = session ?: return
        val region = selected.region ?: return

        logSelectionBreadcrumb(
            LocationPickerBreadcrumb(
                status = CancelEventLabels.errorLabel,
                region = region,
                isFavorite = selected.isFavorite,
                errorMessage = errorMessage,
            ),
        )
    }

    /**
     * Each call runs two location queries for the displayed and total counts. A switch that needs
     * re-authentication logs twice, so it runs four queries.
     */
    private suspend fun logSelectionBreadcrumb(breadcrumb: LocationPickerBreadcrumb) {
        trackGymSearch(
            name = Analytics.EventName.selectLocation,
            type = NewRelicLog.BreadcrumbType.FEATURE,
            region = breadcrumb.region,
            screen = Analytics.Screens.selectLocationQuickView,
            action = Analytics.ActionName.select,
            status = breadcrumb.status,
            errorMessage = breadcrumb.errorMessage,
            isFavorite = breadcrumb.isFavorite,
            numberOfGymsDisplayed = getTotalGymsDisplayed(),
            totalNumberOfGyms = getTotalGymsFetched(),
            isLocationUsageAuthorized = Permissions.hasFineLocationPermission(context)
        )
    }

    private suspend fun onSuccess(clientState: ClientAuthState?) {
        val selected = session ?: return
        val region = selected.region ?: return

        logSelectionBreadcrumb(
            LocationPickerBreadcrumb(
                status = CancelEventLabels.successLabel,
                region = region,
                isFavorite = selected.isFavorite,
            ),
        )
        // A switch that requires re-authentication is additionally logged as an error.
        if (clientState is ClientAuthState.LoggedOutAuth && clientState.isRequestReauth) {
            // If the session or its region is null, this returns without the error breadcrumb,
            // though the success breadcrumb above has already been logged.
            val current = session ?: return
            val currentRegion = current.region ?: return
            logSelectionBreadcrumb(
                LocationPickerBreadcrumb(
                    status = CancelEventLabels.errorLabel,
                    region = currentRegion,
                    isFavorite = current.isFavorite,
                    errorMessage = "Reauth",
                ),
            )
        }
    }
}
