/*
 * Contract for registering a device token and recipient address for push notifications, optionally
 * limited to categories, and for unregistering a mobile user by id.
 */
package com.weldaza.fma.feature.notifications.data

import app.notifications.LoadState
import app.notifications.NotificationResult
import registration.RecipientAddress

interface PushNotificationRepository {
    suspend fun unregisterUser(mobileUserId: String): LoadState

    suspend fun registerUser(
        recipientAddress: RecipientAddress,
        deviceToken: String,
        includedCategories: List<String>?
    ): NotificationResult
}
