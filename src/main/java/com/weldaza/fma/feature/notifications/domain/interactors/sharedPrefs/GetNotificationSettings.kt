/*
 * Assembles the notification toggles shown for one gym, each as a type plus its current on/off
 * value. It reads the first device token, the gym's info and settings, the login state, two
 * shared-preferences files and PreferencesStore flags. The MPNS file holds the booking switches,
 * and the WAP file holds the mobile user id. Entries are appended in a fixed order: booking
 * created, booking canceled, check-in reminder, leave review, then promotions. Each group appears
 * only when its condition holds, so the list can be empty.
 */
package com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs

import android.content.Context
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetGymInfo
import com.weldaza.fma.feature.notifications.domain.interactors.GetDeviceToken
import com.weldaza.fma.feature.notifications.domain.interactors.model.NotificationType
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.util.Permissions
import kotlinx.coroutines.flow.firstOrNull
import app.notifications.NotificationDataModel
import app.booking.settings.PreferencesStore

/**
 * Builds the list of notification settings available for the given gym.
 */
class GetNotificationSettings(
    private val getMpnsSharedPrefName: GetMpnsSharedPrefName,
    private val userSettingsStorage: PreferencesStore,
    private val userLoginStatus: GetUserLoginStatus,
    private val getWapSharedPrefName: GetWapSharedPrefName,
    private val getMobileUserId: GetMobileUserId,
    private val getDeviceToken: GetDeviceToken,
    private val getGymInfo: GetGymInfo,
    private val context: Context
) : SuspendUseCase<Long?, List<NotificationDataModel>> {
    @Suppress("NestedBlockDepth")
    override suspend fun invoke(param: Long?): List<NotificationDataModel> {
        // Only the first emitted token is used; an empty flow gives null, which counts as not
        // received.
        val deviceTokenValue = getDeviceToken().firstOrNull()
        val isDeviceTokenReceivedSuccessfully = !deviceTokenValue.isNullOrEmpty()

        // Unlike the other use cases here, a null gym id is rejected instead of falling back to
        // the selected gym.
        val gymId = param ?: throw IllegalArgumentException("Missing param")
        val wapInfo = getGymInfo.fetchGymInfo(gymId)
        val notificationsList = mutableListOf<NotificationDataModel>()
        // This passes the fetched gym's id, so GetMpnsSharedPrefName looks up the gym info a
        // second time.
        val mPnsSharedPrefsName = getMpnsSharedPrefName(wapInfo.id.toLong())

        // Scheduling Booking Created and Canceled notification
        if (isDeviceTokenReceivedSuccessfully &&
            userLoginStatus.isAuthenticated() &&
            !mPnsSharedPrefsName.isNullOrEmpty()) {
            // Keys missing from this file default to true, so a booking preference that was never
            // changed shows as on.
            val editor = context.getSharedPreferences(mPnsSharedPrefsName, Context.MODE_PRIVATE)
            notificationsList.add(
                NotificationDataModel(
                    NotificationType.SCHEDULING_BOOKING_CREATED,
                    editor.getBoolean(NotificationType.SCHEDULING_BOOKING_CREATED.id, true)
                )
            )
            notificationsList.add(
                NotificationDataModel(
                    NotificationType.SCHEDULING_BOOKING_CANCELED,
                    editor.getBoolean(NotificationType.SCHEDULING_BOOKING_CANCELED.id, true)
                )
            )
        }

        // Check in reminder notification
        // if allowed for the location
        if (wapInfo.settings.enableGeoFence) {
            // Shown as on only when geofencing is available on the device and the stored setting
            // is enabled.
            notificationsList.add(
                NotificationDataModel(
                    NotificationType.CHECK_IN_REMINDER,
                    Permissions.isGeofencingAvailable(context) && userSettingsStorage.isEnabled()
                )
            )
        }

        // Leave a Review notification
        // if allowed for the location
        if (wapInfo.settings.enableClassReviews) {
            notificationsList.add(NotificationDataModel(NotificationType.LEAVE_REVIEW, userSettingsStorage.isSelected()))
        }

        // Promotions and news notification
        // only when a device token was received
        if (isDeviceTokenReceivedSuccessfully) {
            // Promotions use the WAP shared-preferences name keyed by gymId, not the MPNS name.
            val sharedPrefName = getWapSharedPrefName(gymId)
            val userId = getMobileUserId(sharedPrefName)
            // On when the stored id state is Available or Unavailable; any other state shows as
            // off.
            notificationsList.add(
                NotificationDataModel(
                    NotificationType.PROMOTIONS_NEWS,
                    userId is MobileUserIdState.Available || userId is MobileUserIdState.Unavailable
                )
            )
        }

        // Example: with no device token, geofencing allowed and class reviews disabled, the result
        // holds only CHECK_IN_REMINDER.
        return notificationsList
    }
}
