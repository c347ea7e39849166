/*
 * Serializable pair of optional integers, full and discounted, each null when not set.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Recurring(
    val full: Int? = null,
    val discounted: Int? = null
)
