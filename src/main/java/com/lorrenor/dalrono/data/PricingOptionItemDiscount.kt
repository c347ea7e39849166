/*
 * Discount fields for a pricing option item, each nullable and defaulting to null so decoding
 * tolerates absent keys.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class PricingOptionItemDiscount(
    val type: String? = null,
    val id: String? = null,
    val originalPrice: Double? = null,
    val discountAmount: Double? = null,
    val discountedPrice: Double? = null
)
