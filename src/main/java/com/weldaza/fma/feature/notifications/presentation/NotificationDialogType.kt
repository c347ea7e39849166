/*
 * Describes the two notification-permission dialog variants. Each subclass fixes the title,
 * message and button labels as string resources, and passes the caller's two callbacks as the
 * primary and secondary actions of the NotificationViewData it hands to the base class. Everything
 * except the callbacks is constant within a subclass, so equality and hashing use the callbacks
 * alone. Two instances of one variant therefore match exactly when both callbacks match. The view
 * reads only the data property.
 */
package com.weldaza.fma.feature.notifications.presentation

import com.weldaza.yogasenses.R

sealed class NotificationDialogType(
    val data: NotificationViewData
) {
    /**
     * The primary button runs onOkay under an okay label, and the secondary runs onDismiss under a
     * dismiss label.
     */
    class FirstTime(
        private val onOkay: () -> Unit,
        private val onDismiss: () -> Unit
    ) : NotificationDialogType(
        NotificationViewData(
            title = R.string.enable_notifications_dialog_title,
            message = R.string.notification_first_time_body_text,
            primaryActionText = R.string.okay,
            primaryAction = onOkay,
            secondaryActionText = R.string.dismiss,
            secondaryAction = onDismiss,
        )
    ) {
        /**
         * The type check covers the string resources, since every FirstTime carries the same ones;
         * only the callbacks can differ between instances.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FirstTime) return false

            if (onOkay != other.onOkay) return false
            if (onDismiss != other.onDismiss) return false

            return true
        }

        /**
         * Mixes the same two callbacks in the same order as equals, multiplying the first hash by
         * 31 before adding the second, so equal instances hash alike.
         */
        override fun hashCode(): Int {
            var result = onOkay.hashCode()
            result = 31 * result + onDismiss.hashCode()
            return result
        }

        override fun toString(): String {
            return "PushNotificationFirstTime(onOkay=$onOkay, onDismiss=$onDismiss)"
        }
    }

    /**
     * The primary button runs onGoToSetting under a go-to-settings label, and the secondary runs
     * onDismiss under a cancel label.
     */
    class Reminder(
        private val onGoToSetting: () -> Unit,
        private val onDismiss: () -> Unit
    ) : NotificationDialogType(
        NotificationViewData(
            title = R.string.notification_reminder_title_text,
            message = R.string.notification_reminder_body_text,
            primaryActionText = R.string.go_to_settings,
            primaryAction = onGoToSetting,
            secondaryActionText = R.string.permission_dialog_notifications_cta_cancel,
            secondaryAction = onDismiss,
        )
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Reminder) return false

            if (onGoToSetting != other.onGoToSetting) return false
            if (onDismiss != other.onDismiss) return false

            return true
        }

        override fun hashCode(): Int {
            var result = onGoToSetting.hashCode()
            result = 31 * result + onDismiss.hashCode()
            return result
        }

        override fun toString(): String {
            return "PushNotificationReminder(onGoToSetting=$onGoToSetting, onDismiss=$onDismiss)"
        }
    }
}
