/*
 * Pairs a NotificationType with a flag saying whether it is checked.
 */
package app.notifications

import com.weldaza.fma.feature.notifications.domain.interactors.model.NotificationType

data class NotificationDataModel(val type: NotificationType, val isChecked: Boolean)
