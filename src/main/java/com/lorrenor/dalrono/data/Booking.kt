/*
 * Serializable booking with status, waitlist position, service, occurrence and staff; all fields
 * default to null when absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class Booking(
    var id: String? = null,
    var status: String? = null,
    var waitlistPosition: Int? = null,
    var service: BookingService? = null,
    var occurrence: BookingOccurrence? = null,
    var staff: BookingStaff? = null,
)
