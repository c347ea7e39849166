/*
 * Holds a booking's cancellability status and reason decoded with kotlinx.serialization; each is
 * null when its key is missing.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BookingCancellability(
    @SerialName("cancellabilityStatus") private val cancellabilityStatus: String? = null,
    @SerialName("reason") private val reason: BookingCancellabilityReason? = null
)
