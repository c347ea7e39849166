package com.lorrenor.dalrono

import kotlinx.serialization.Serializable

/**
 * Defines early access bookings feature.
 *
 * @property enabled A value indicating whether early access bookings are enabled.
 *
 */
@Serializable
class EarlyAccessBookings(
    val enabled: Boolean? = null
)
