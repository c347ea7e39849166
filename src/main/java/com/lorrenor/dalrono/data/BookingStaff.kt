package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 *  Booking Staff object
 *  @property id Staff member's id.
 *  @property displayName Staff member's display name.
 *  @property hasAssistants flag to indicate whether staff member has assistants.
 */
@Serializable
data class BookingStaff(
    var id: String? = null,
    var displayName: String? = null,
    var hasAssistants: Boolean? = null,
)
