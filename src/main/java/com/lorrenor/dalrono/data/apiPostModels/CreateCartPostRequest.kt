/*
 * Serializable body holding two required strings: locationId and clientAttribution.
 */
package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

@Serializable
data class CreateCartPostRequest(
    val locationId: String,
    val clientAttribution: String
)
