/*
 * Serializable amount consumed from one payment source; every field defaults to null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class TotalPaymentSourceDetails(
    val sourceId: String? = null,
    val type: String? = null,
    val consumptionAmount: Double? = null,
)
