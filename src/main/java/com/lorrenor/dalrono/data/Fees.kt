/*
 * Serializable fee record with an optional id and Double amount, each null when its key is absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Fees(
    val feeId: String? = null,
    val feeAmount: Double? = null
)
