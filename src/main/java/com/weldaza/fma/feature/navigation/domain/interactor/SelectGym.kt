/*
 * Switches the app to a chosen gym. It clears the previous location data, then fetches and stores
 * the new gym's info and loads its site and business settings. Finally it reads the client's auth
 * state for that gym. All of this runs inside the login status observer, where the forced-logout
 * lambda supplies a logged-out state. The master location id is looked up only for the ok, idle
 * and authenticated states, and the auth state is returned in every case.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import app.clientstate.ClientAuthState
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.domain.interactor.EnsureBusinessSettingsCached
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.StoreSelectedSubscribedLocation
import com.weldaza.fma.feature.profile.domain.interactor.ClearLocationData
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import app.credentials.CredentialsManager
import logging.Logger
import requestparams.LocationSearchParams
import requestparams.SelectGymParam
import settings.ClientProfileSettingsParam
import storage.GymIdStorage

@StabilityInferred(parameters = 0)
class SelectGym(
    private val credentialsManager: CredentialsManager,
    private val getSelectedSubscriberClientState: GetSelectedSubscriberClientState,
    private val clearLocationData: ClearLocationData,
    private val gymIdStorage: GymIdStorage,
    private val getGymInfo: GetGymInfo,
    private val getSiteSettings: GetSiteSettings,
    private val getMasterLocationId: GetMasterLocationId,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val storeSelectedSubscribedLocation: StoreSelectedSubscribedLocation,
    private val ensureBusinessSettingsCached: EnsureBusinessSettingsCached
) : UseCase<SelectGymParam?, ClientAuthState> {
    override suspend operator fun invoke(param: SelectGymParam?): ClientAuthState {
        // A null param throws before any stored data is cleared.
        val validatedParams = param ?: throw IllegalArgumentException()

        // The lambda logs the event and supplies LoggedOutAuth(true) for the forced-logout case.
        return getUserLoginStatus.withForceLogoutObserver(onForceLogout = {
            Logger.tagged("SelectGym").log("User was forced to log out while selecting a gym")
            ClientAuthState.LoggedOutAuth(true)
        }) {
            // Old location data and the selected gym are cleared before the new gym id is stored
            // and its info fetched.
            clearLocationData()
            credentialsManager.clearSelectedGym()
            gymIdStorage.setElapsedMillis(validatedParams.gymId)

            val gymInfo = getGymInfo.fetchGymInfo(validatedParams.gymId)
            credentialsManager.setGymInfo(gymInfo)
            // Both settings calls need the site id from the fetched gym info, so they must follow
            // fetchGymInfo.
            getSiteSettings(ClientProfileSettingsParam(gymInfo.siteId.toString()))
            ensureBusinessSettingsCached(gymInfo.siteId.toString())
            storeSelectedSubscribedLocation()

            // The auth state is read only after the gym and its settings are stored.
            val clientAuthState = getSelectedSubscriberClientState()
            when (clientAuthState) {
                is ClientAuthState.ClientOkAuth, ClientAuthState.IdleAuth, ClientAuthState.AuthenticatedAuth -> {
                    // The site id is converted with toInt here, while the settings calls above
                    // take it as a string.
                    getMasterLocationId(LocationSearchParams(gymInfo.siteId.toInt(), gymInfo.locationId))
                }
                else -> {
                    // we do not care about any of other different cases to handle
                }
            }
            clientAuthState
        }
    }
}
