/*
 * Requires a country; areas default to an empty list when absent.
 */
package com.lorrenor.bma.kmp.utilities.calledex.evaluator

import kotlinx.serialization.Serializable

@Serializable
data class RegionConfig(
    val country: String,
    val areas: List<String> = emptyList(),
)
