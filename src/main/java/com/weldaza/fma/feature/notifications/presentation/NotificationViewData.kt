/*
 * Describes a notification by integer title and message ids, plus up to two optional labelled
 * actions.
 */
package com.weldaza.fma.feature.notifications.presentation

data class NotificationViewData(
    val title: Int,
    val message: Int,
    val primaryActionText: Int?,
    val primaryAction: (() -> Unit)?,
    val secondaryActionText: Int?,
    val secondaryAction: (() -> Unit)?
)
