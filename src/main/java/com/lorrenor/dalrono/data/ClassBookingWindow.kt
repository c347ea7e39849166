/*
 * Serializable booking window keeping its start and end date-times as nullable strings.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class ClassBookingWindow(
    val startDateTime: String? = null,
    val endDateTime: String? = null
)
