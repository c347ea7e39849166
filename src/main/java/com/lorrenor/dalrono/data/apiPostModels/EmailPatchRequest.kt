/*
 * Serializable body with two optional strings, transactional and promotional, both defaulting to
 * null.
 */
package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

@Serializable
data class EmailPatchRequest(
    var transactional: String? = null,
    var promotional: String? = null
)
