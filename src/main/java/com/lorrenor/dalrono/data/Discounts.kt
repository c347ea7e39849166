/*
 * Serializable discount amounts, membership and promo code, each optional and null by default.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Discounts(
    val membership: Double? = null,
    val promoCode: Double? = null,
)
