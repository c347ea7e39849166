/*
 * Serializable pair of nullable full and discounted integer amounts, defaulting to null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Initial(
    var full: Int? = null,
    var discounted: Int? = null
)
