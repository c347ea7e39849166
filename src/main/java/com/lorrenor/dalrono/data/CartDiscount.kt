/*
 * Serializable cart discount; a plain class, so instances compare by identity.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
class CartDiscount(
    val id: String? = null,
    val discountType: String? = null,
    val promoCode: String? = null
)
