/*
 * Serializable pair of cart item ids, either of which may be absent as null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class AddonService (
    val addonCartItemId: String? = null,
    val serviceCartItemId: String? = null
)
