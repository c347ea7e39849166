/*
 * Serializable settings holder; if currency is absent from the input, a default Currency()
 * instance is used.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class BusinessSettings(
    val currency: Currency? = Currency()
)
