/*
 * Sealed family of standard-ID post bodies; the location variant sends a location ID with its
 * client attribution.
 */
package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

sealed class StandardIdPostRequest {

    @Serializable
    data class LocationStandardIdRequest(
        val locationId: String,
        val clientAttribution: String,
    ) : StandardIdPostRequest()

}
