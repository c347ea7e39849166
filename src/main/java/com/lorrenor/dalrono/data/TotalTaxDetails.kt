/*
 * Serializable tax line with label, percentage and amount, each null when absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class TotalTaxDetails(
    val label: String? = null,
    val percentage: Double? = null,
    val amount: Double? = null,
)
