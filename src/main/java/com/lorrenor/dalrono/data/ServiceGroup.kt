/*
 * Serializable service group with optional id, label and type.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class ServiceGroup(
    val id: String? = null,
    val label: String? = null,
    val type: String? = null,
)
