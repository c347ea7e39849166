/*
 * Pairs a guest id with a cart item id, both nullable.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class GuestItems(
    val guestId: String? = null,
    val cartItemId: String? = null
)
