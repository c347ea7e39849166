/*
 * Sealed parent for request bodies; only its nested location variant is marked serializable.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

sealed class StandardIdPostRequest {
    @Serializable
    data class LocationStandardIdRequest(val locationId: String) : StandardIdPostRequest()
}
