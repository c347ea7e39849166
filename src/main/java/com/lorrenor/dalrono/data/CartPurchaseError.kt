/*
 * Serializable purchase error holding a required code and an optional message that defaults to
 * null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class CartPurchaseError(
    val code: String,
    val message: String? = null
)
