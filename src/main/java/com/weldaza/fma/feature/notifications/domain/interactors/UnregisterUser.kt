/*
 * Unregisters the current user's push-notification identity for a gym and reports the outcome as a
 * screen state. The gym id comes from the parameter, or from the selected gym when it is null. It
 * yields the MPNS shared-preferences name, and that name yields the stored mobile user id that is
 * sent to the repository. A missing name or id ends early with Loading, and the stored id is
 * cleared only after the repository reports success.
 */
package com.weldaza.fma.feature.notifications.domain.interactors

import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.notifications.data.PushNotificationRepository
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.ClearMobileUserId
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetMobileUserId
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetMpnsSharedPrefName
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.MobileUserIdState
import app.notifications.LoadState
import app.notifications.ui.ScreenState

/**
 * Fetches Unique User id from Shared preferences.
 * If the MPNS shared prefs name exists, deletes the user and clears the stored mobile user id.
 */
class UnregisterUser(
    private val getSelectedGymId: GetSelectedGymId,
    private val getMpnsSharedPrefName: GetMpnsSharedPrefName,
    private val getMobileUserId: GetMobileUserId,
    private val clearMobileUserId: ClearMobileUserId,
    private val pushNotificationRepository: PushNotificationRepository
) : SuspendUseCase<Long?, ScreenState> {
    override suspend fun invoke(param: Long?): ScreenState {
        val gymId: Long = param ?: getSelectedGymId.getGymId()
        val mpnsSharePrefName = getMpnsSharedPrefName(gymId)
            ?: return ScreenState.Loading

        // Any state other than Available, such as Unavailable, also returns Loading without
        // calling the repository.
        val userAvailableState =
            getMobileUserId(mpnsSharePrefName) as? MobileUserIdState.Available
                ?: return ScreenState.Loading

        val result = pushNotificationRepository.unregisterUser(
            userAvailableState.mobileUserId
        )

        // Only LoadState.Empty counts as success; any other result yields Failed and leaves the
        // stored id in place.
        return if (result is LoadState.Empty) {
            clearMobileUserId(mpnsSharePrefName)
            ScreenState.Idle
        } else {
            ScreenState.Failed("Deleting user failed")
        }
    }
}
