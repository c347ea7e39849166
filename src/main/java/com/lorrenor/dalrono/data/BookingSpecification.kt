package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Booking Specification object
 * @property identityId Identity identifier.
 * @property serviceId Service identifier.
 * @property waitlist Waitlist flag.
 * */
@Serializable
data class BookingSpecification(
    var identityId: String? = null,
    var serviceId: String? = null,
    var waitlist: Boolean? = null,
)
