/*
 * Serializable phone and extension pair; absent keys decode to null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class PhoneDetails(
    val phone: String? = null,
    val extension: String? = null,
)
