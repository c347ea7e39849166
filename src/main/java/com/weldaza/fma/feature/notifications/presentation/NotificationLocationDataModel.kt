/*
 * Pairs a location's numeric id with its name; equality compares both fields.
 */
package com.weldaza.fma.feature.notifications.presentation

data class NotificationLocationDataModel(
    val id: Long,
    val locationName: String,
)
