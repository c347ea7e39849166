/*
 * Serializable pair of optional transactional and promotional strings, each null when its key is
 * absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Email(
    val transactional: String? = null,
    val promotional: String? = null
)
