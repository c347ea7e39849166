/*
 * Serializable pair of optional SMS strings; only promotional is readable outside the class.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Sms(
    private val transactional: String? = null,
    val promotional: String? = null
)
