/*
 * Serializable guest record whose fields all default to null when absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Guests(
    val id: String? = null,
    val guestType: String? = null,
    val identity: String? = null,
    val name: String? = null
)
