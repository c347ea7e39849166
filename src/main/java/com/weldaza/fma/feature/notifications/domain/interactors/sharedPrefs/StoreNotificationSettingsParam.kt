/*
 * Bundles a gym ID with the notification settings list that the view model passes to
 * StoreNotificationSettings.
 */
package com.weldaza.fma.feature.notifications.domain.interactors.sharedPrefs

import app.notifications.ui.NotificationViewData

data class StoreNotificationSettingsParam(
    val gymId: Long,
    val list: List<NotificationViewData>
)
