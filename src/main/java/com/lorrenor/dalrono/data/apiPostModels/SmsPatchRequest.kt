/*
 * SMS opt-in patch carrying optional transactional and promotional values as strings.
 */
package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

@Serializable
data class SmsPatchRequest(
    var transactional: String? = null,
    var promotional: String? = null
)
