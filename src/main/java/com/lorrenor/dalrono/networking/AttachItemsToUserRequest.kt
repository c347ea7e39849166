/*
 * Holds a user identifier, a guest type and optional cart item ids, which are null by default.
 */
package com.lorrenor.dalrono.networking

import com.lorrenor.dalrono.data.enums.GuestType

data class AttachItemsToUserRequest(
    val userIdentifier: String,
    val cartItemIds: List<String>? = null,
    val guestType: GuestType
)
