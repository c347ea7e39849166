/*
 * Serializable pricing option with an optional type and amount, both defaulting to null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class ServicesPricingOptions(
    private val type: String? = null,
    private val amount: Int? = null
)
