/*
 * Request body asking to set the guest named by identity to the organizer type, as a
 * GuestModifyPutRequest.
 */
package com.lorrenor.dalrono.data.apiPostModels

import com.lorrenor.dalrono.data.enums.GuestType
import kotlinx.serialization.Serializable

@Serializable
data class ModifyToOrganizerRequest(
    val identity: String,
    val guestType: String  = GuestType.ORGANIZER.value,
) : GuestModifyPutRequest()
