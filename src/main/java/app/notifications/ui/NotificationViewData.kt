/*
 * Describes one notification option row: its type, mutable checked flag, title and optional
 * subtitle.
 */
package app.notifications.ui

import com.weldaza.fma.feature.notifications.domain.interactors.model.NotificationType

data class NotificationViewData(
    val type: NotificationType,
    var isChecked: Boolean,
    val title: String,
    val subTitle: String?
)
