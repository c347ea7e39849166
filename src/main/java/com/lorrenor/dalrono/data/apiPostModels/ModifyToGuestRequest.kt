/*
 * Serializable GuestModifyPutRequest subtype carrying a name; guestType defaults to
 * GuestType.GUEST.value, so callers normally pass only name.
 */
package com.lorrenor.dalrono.data.apiPostModels

import com.lorrenor.dalrono.data.enums.GuestType
import kotlinx.serialization.Serializable

@Serializable
data class ModifyToGuestRequest(
    val name: String,
    val guestType: String = GuestType.GUEST.value
) : GuestModifyPutRequest()
