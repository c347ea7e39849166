/*
 * Serializable fee record; every field is nullable and defaults to null when absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class TotalFeeDetails(
    val key: String? = null,
    val name: String? = null,
    val extendedDescription: String? = null,
    val amount: Double? = null,
)
