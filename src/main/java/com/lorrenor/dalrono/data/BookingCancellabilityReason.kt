/*
 * Carries a cancellation reason's code and text; the JSON key description is stored in the
 * property reason.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BookingCancellabilityReason(
    @SerialName("code") private val code: String? = null,
    @SerialName("description") private val reason: String? = null
)
