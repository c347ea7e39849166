/*
 * Serializable credit values; each field missing from decoded input becomes null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class CreditParams(
    val amount: Int? = null,
    val currency: String? = null,
    val exponent: Int? = null
)
