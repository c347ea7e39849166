/*
 * Patch body grouping SMS and email opt-in changes under the JSON keys sms and email; either part
 * may stay null.
 */
package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OptInsPatchRequest (
    @SerialName("sms")
    var smsPatchRequest: SmsPatchRequest? = null,
    @SerialName("email")
    var emailPatchRequest: EmailPatchRequest? = null
)
