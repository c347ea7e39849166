/*
 * Registers the device for push notifications at a gym and reports the outcome as a ScreenState.
 * The gym id comes from the argument or, if that is null, from the selected gym. Its site id is
 * then looked up and the first value of GetDeviceToken is taken. The inputs are checked in order
 * before the repository is called. A success carrying a mobile user id is stored under a key
 * derived from the gym id.
 */
package com.weldaza.fma.feature.notifications.domain.interactors

import android.content.Context
import app.notifications.ui.ScreenState
import app.notifications.NotificationResult
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.notifications.data.PushNotificationRepository
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetWapSharedPrefName
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.StoreMobileUserId
import com.weldaza.fma.util.NetworkUtils
import registration.RecipientAddress
import kotlinx.coroutines.flow.firstOrNull

class RegisterDevice(
    private val context: Context,
    private val getSelectedGymId: GetSelectedGymId,
    private val getGymInfo: GetGymInfo,
    private val getDeviceToken: GetDeviceToken,
    private val storeMobileUserId: StoreMobileUserId,
    private val getWapSharedPrefName: GetWapSharedPrefName,
    private val pushNotificationRepository: PushNotificationRepository,
) : UseCase<Long?, ScreenState> {

    override suspend fun invoke(param: Long?): ScreenState {
        val hasInternetConnection = NetworkUtils.isNetworkAvailable(context)
        val gymId = param ?: getSelectedGymId.getGymId()
        val siteId = getGymInfo.fetchGymInfo(gymId).siteId
        // firstOrNull stops the flow after its first value. So a cached token is returned without
        // starting a fresh fetch, and with no cache a missing Play Services gives null.
        val deviceToken = getDeviceToken().firstOrNull()

        // These checks run in this order, so with no connection the result is Loading even when
        // the ids or token are invalid. The lookups above have already run by then.
        return when {
            !hasInternetConnection -> ScreenState.Loading
            siteId == 0L -> ScreenState.Failed("Site id is 0")
            gymId <= 0L -> ScreenState.Failed("Gym id is less than or equal to 0")
            deviceToken.isNullOrEmpty() -> ScreenState.Failed("Device token is null or empty")
            else -> {
                when (val result = pushNotificationRepository.registerUser(
                    recipientAddress = RecipientAddress.WapRecipientAddress(siteId.toInt(), gymId.toInt()),
                    deviceToken = deviceToken,
                    null
                )) {
                    is NotificationResult.Success if !result.mobileUserId.isNullOrEmpty() -> {
                        // The key depends on gymId, so each gym keeps its own mobile user id.
                        val wapSharedPrefKey = getWapSharedPrefName(gymId)
                        storeMobileUserId(wapSharedPrefKey to result.mobileUserId)
                        ScreenState.Idle
                    }

                    else -> ScreenState.Failed("Failed or no mobile user id found")
                }
            }
        }
    }
}
