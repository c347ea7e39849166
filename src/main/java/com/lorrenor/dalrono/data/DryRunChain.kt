/*
 * Serializable chain of an optional scope and an optional DryRunRule list.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class DryRunChain(
    val scope: String? = null,
    val rules: List<DryRunRule>? = null,
)
