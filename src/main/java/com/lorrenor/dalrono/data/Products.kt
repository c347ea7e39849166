/*
 * Serializable product type and amount, each null when its key is omitted.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Products(
    val type: String? = null,
    val amount: Int? = null,
)
