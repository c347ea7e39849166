package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The opt-ins object is nullable but defaults to a fresh instance, so callers can set nested
 * fields without building one.
 */
@Serializable
data class CommunicationPatchRequest(
    @SerialName("optIns") // build json optIns vs optInsPatchRequest for the data class
    var optInsPatchRequest: OptInsPatchRequest? = OptInsPatchRequest()
)
