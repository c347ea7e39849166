/*
 * Decodes a booking location's id and name, each null when its key is absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BookingLocation(
    @SerialName("id") private var id: String? = null,
    @SerialName("name") private var name: String? = null
)
