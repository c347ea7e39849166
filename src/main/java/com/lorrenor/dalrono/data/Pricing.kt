/*
 * Missing initial or recurring keys decode to new Initial() and Recurring() instances rather than
 * null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Pricing(
    val initial: Initial? = Initial(),
    val recurring: Recurring? = Recurring(),
)
