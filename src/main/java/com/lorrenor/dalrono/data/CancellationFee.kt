/*
 * Serializable fee with a numeric amount and a raw string type, both null if absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class CancellationFee(
    val amount: Double? = null,
    val type: String? = null
)
