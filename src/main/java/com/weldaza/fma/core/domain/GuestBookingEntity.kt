/*
 * Plain record of one guest's booking in a class instance, with an optional spot name.
 */
package com.weldaza.fma.core.domain

data class GuestBookingEntity(
    val classInstanceId: Long,
    val guestName: String,
    val siteId: Int,
    val locationId: Int,
    val spotName: String?,
    val bookingId: String,
    val cancellabilityStatus: String
)
