/*
 * Serializable holder of date and time strings; any field missing from the input stays null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class ClassDateTime(
    val date: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val startDateTime: String? = null,
    val endDateTime: String? = null
)
