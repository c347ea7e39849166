/*
 * Serializable staff record whose fields all default to null; only id and displayLabel are
 * publicly readable.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class StaffDetails(
    val id: String? = null,
    val displayLabel: String? = null,
    private val gender: String? = null,
    private val avatar: String? = null,
    private val bio: String? = null
)
