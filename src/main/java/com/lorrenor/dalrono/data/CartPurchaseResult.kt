/*
 * Serializable purchase outcome with an optional status and a list of CartPurchaseError entries
 * that is empty by default.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class CartPurchaseResult(
    val status: String? = null,
    val errors: ArrayList<CartPurchaseError> = arrayListOf(),
)
