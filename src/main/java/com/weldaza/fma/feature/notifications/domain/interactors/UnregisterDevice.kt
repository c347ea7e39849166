/*
 * Unregisters the mobile user id stored for a gym and clears that stored id once the repository
 * call succeeds. The id is read from the preferences name that GetWapSharedPrefName gives for the
 * gym, falling back to the selected gym when no id is passed. Only an Available state reaches the
 * repository.
 */
package com.weldaza.fma.feature.notifications.domain.interactors

import app.notifications.LoadState
import app.notifications.ui.ScreenState
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.notifications.data.PushNotificationRepository
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.ClearMobileUserId
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetMobileUserId
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetWapSharedPrefName
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.MobileUserIdState

class UnregisterDevice(
    private val getSelectedGymId: GetSelectedGymId,
    private val getWapSharedPrefName: GetWapSharedPrefName,
    private val getMobileUserId: GetMobileUserId,
    private val clearMobileUserId: ClearMobileUserId,
    private val pushNotificationRepository: PushNotificationRepository
) : SuspendUseCase<Long, ScreenState> {

    override suspend fun invoke(param: Long?): ScreenState {
        val localGymId = param ?: getSelectedGymId.getGymId()
        val prefName = getWapSharedPrefName(localGymId)
        // An Unavailable or Unknown id returns Loading without any network call.
        return when (val state = getMobileUserId(prefName)) {
            is MobileUserIdState.Unavailable, is MobileUserIdState.Unknown -> ScreenState.Loading
            is MobileUserIdState.Available -> {
                // Used as an expression, this when must cover every result type, so each branch
                // returns a ScreenState.
                when (val result = pushNotificationRepository.unregisterUser(state.mobileUserId)) {
                    is LoadState.Empty -> {
                        // The id is cleared only on Empty, so a failed call leaves it stored for a
                        // later attempt.
                        clearMobileUserId(prefName)
                        ScreenState.Idle
                    }

                    is LoadState.Failed -> ScreenState.Failed("Device de-registration failed: ${result.errorMessage}")
                }
            }
        }
    }

}
