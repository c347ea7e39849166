/*
 * Serializable GuestModifyPutRequest subtype carrying an identity; guestType defaults to
 * GuestType.DEPENDENT.value, so callers normally pass only identity.
 */
package com.lorrenor.dalrono.data.apiPostModels

import com.lorrenor.dalrono.data.enums.GuestType
import kotlinx.serialization.Serializable

@Serializable
data class ModifyToDependentRequest(
    val identity: String,
    val guestType: String = GuestType.DEPENDENT.value
) : GuestModifyPutRequest()
