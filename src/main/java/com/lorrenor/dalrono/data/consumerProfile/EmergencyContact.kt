/*
 * Serializable contact whose four string fields are optional, defaulting to null.
 */
package com.lorrenor.dalrono.data.consumerProfile

import kotlinx.serialization.Serializable

@Serializable
data class EmergencyContact(
    val name: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val relationship: String? = null
)
