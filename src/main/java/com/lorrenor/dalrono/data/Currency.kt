/*
 * Serializable currency details; every field is optional, so keys absent from decoded input become
 * null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Currency(
    val currencyCode: String? = null,
    val currencySymbol: String? = null,
    val isoDecimalDigits: Int? = null,
    val subUnitMultiplier: Int? = null,
    val roundingMethod: String? = null
)
