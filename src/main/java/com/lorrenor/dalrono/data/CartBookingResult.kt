/*
 * Serializable booking outcome for one cart item; errors default to an empty list.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class CartBookingResult(
    val cartItemId: String? = null,
    val status: String? = null,
    val errors: ArrayList<BookingError> = arrayListOf()
)
