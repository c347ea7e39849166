/*
 * Serializable gift card record whose id and code are each null when their key is absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class GiftCard(
    val id: String? = null,
    val code: String? = null
)
