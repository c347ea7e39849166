/*
 * Serializable holder of two optional strings, bookWith and serviceCartId, null unless supplied.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class PurchaseItems(
    val bookWith: String? = null,
    val serviceCartId: String? = null
)
