/*
 * Serializable subcategory reference with optional id and name.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Subcategory(
    val id: String? = null,
    val name: String? = null,
)
