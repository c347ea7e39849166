/*
 * One optional flag; an absent key decodes as null, not false.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class BookingSettings(
    val reserveForGuests: Boolean? = null
)
