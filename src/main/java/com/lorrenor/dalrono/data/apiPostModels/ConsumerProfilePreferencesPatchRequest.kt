package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each nested level defaults to a fresh instance, so communication opt-ins can be filled without
 * constructing every layer.
 */
@Serializable
data class ConsumerProfilePreferencesPatchRequest(
    @SerialName("communication") // build json communication vs communicationPatchRequest for the data class
    var communicationPatchRequest: CommunicationPatchRequest? = CommunicationPatchRequest()
)
