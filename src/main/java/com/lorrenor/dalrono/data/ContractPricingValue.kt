/*
 * Pairs a full and a discounted price, serialized as "full" and "discounted"; both are optional
 * and null when absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContractPricingValue(
    @SerialName("full")
    var fullPrice: Double? = null,
    @SerialName("discounted")
    var discountedPrice: Double? = null
)
