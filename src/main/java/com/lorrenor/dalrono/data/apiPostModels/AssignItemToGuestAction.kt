/*
 * Serializable record of one cart item, guest and action; every field is nullable and defaults to
 * null.
 */
package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

@Serializable
data class AssignItemToGuestAction(
    val cartItemId: String? = null,
    val guestId: String? = null,
    val action: String? = null,
)
