/*
 * Decodes a service's id, type and name; missing keys stay null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class BookingService(
    private val id: String? = null,
    private val type: String? = null,
    private val name: String? = null
)
