/*
 * Records whether a signature image was uploaded and any typed name; both are nullable.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class ContractSignature(
    var imageUploaded: Boolean? = null,
    var typedName: String? = null
)
