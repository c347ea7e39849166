/*
 * Holds one occurrence's date, times, time zone and location.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any key is absent.
 */
@Serializable
data class BookingOccurrence(
    private val id: String? = null,
    private val date: String? = null,
    private val startTime: String? = null,
    private val endTime: String? = null,
    private val timeZone: String? = null,
    private val location: BookingLocation? = null
)
