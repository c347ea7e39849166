/*
 * Serializable waitlist flag; a plain class, not data, so equality is by reference.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
class PriorityWaitlist(
    val enabled: Boolean? = null
)
