/*
 * Registers this device for push notifications for one gym's site and the selected subscriber,
 * then saves the mobile user id that the registration returns. Work starts only when notifications
 * are enabled and the user is authenticated. It collects the gym id, the site id, the client id,
 * the first device token, a shared-preferences name and the subscribed topics, and passes them to
 * the repository. A successful result's id is stored under that preferences name.
 */
package com.weldaza.fma.feature.notifications.domain.interactors

import android.content.Context
import app.notifications.NotificationResult
import app.notifications.ui.ScreenState
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.notifications.data.PushNotificationRepository
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetMpnsSharedPrefName
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.GetSubscribedTopics
import com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs.StoreMobileUserId
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.util.Permissions
import registration.RecipientAddress.ConsumerRecipientAddress
import kotlinx.coroutines.flow.firstOrNull

class RegisterUser(
    private val context: Context,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getSelectedGymId: GetSelectedGymId,
    private val getGymInfo: GetGymInfo,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val storeMobileUserId: StoreMobileUserId,
    private val getDeviceToken: GetDeviceToken,
    private val getMpnsSharedPrefName: GetMpnsSharedPrefName,
    private val getNotificationBookingCategories: GetSubscribedTopics,
    private val pushNotificationRepository: PushNotificationRepository
) : SuspendUseCase<Long, ScreenState> {

    override suspend fun invoke(param: Long?): ScreenState {
        val hasPermission = Permissions.isNotificationsEnabled(context)
        val isLoggedIn = getUserLoginStatus.isAuthenticated()
        // When either check fails, nothing is fetched and the caller gets Loading rather than a
        // failure.
        if (hasPermission && isLoggedIn) {
            // An explicit gym id argument wins; null falls back to the currently selected gym.
            val localGymId = param ?: getSelectedGymId.getGymId()
            val locationInfo = getGymInfo.fetchGymInfo(localGymId)
            val siteId = locationInfo.siteId
            // A missing subscriber becomes 0, which the check below treats as unavailable.
            val clientId = getSelectedSubscriberClientId()?.intValue ?: 0
            // Only the first emitted token is used; an empty flow gives null.
            val token = getDeviceToken().firstOrNull()
            val sharedPrefName = getMpnsSharedPrefName(localGymId)
            val bookingCategories = getNotificationBookingCategories(sharedPrefName)
            // For example, a gym whose siteId is 0 fails here before any network call is made.
            if (siteId != 0L && clientId != 0 && !token.isNullOrEmpty()) {
                // The Long site id is narrowed with toInt for the recipient address.
                val result = pushNotificationRepository.registerUser(
                    recipientAddress = ConsumerRecipientAddress(siteId.toInt(), clientId),
                    deviceToken = token,
                    includedCategories = bookingCategories
                )
                if (result is NotificationResult.Success && !result.mobileUserId.isNullOrEmpty()) {
                    // A null preferences name skips storing, yet the method still returns Idle.
                    sharedPrefName?.let { storeMobileUserId(it to result.mobileUserId) }
                    return ScreenState.Idle
                }
            } else {
                return ScreenState.Failed("SiteId, clientId, or token not available")
            }
            // Reached when the result is not Success or carries a null or empty mobile user id.
            return ScreenState.Failed("No mobile user id found")
        }

        return ScreenState.Loading
    }

}
