/*
 * Turns cached guest bookings into domain guest booking entities field for field, either singly or
 * as a list.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.CachedGuestBooking
import com.weldaza.fma.core.domain.GuestBookingEntity

fun CachedGuestBooking.toDomainEntry() = GuestBookingEntity(
    classInstanceId = classInstanceId,
    guestName = guestName,
    siteId = siteId,
    locationId = locationId,
    spotName = spotName,
    bookingId = bookingId,
    cancellabilityStatus = cancellabilityStatus,
)

/**
 * Keeps order and size; an empty list maps to an empty list.
 */
fun List<CachedGuestBooking>.toDomainList() = map { it.toDomainEntry() }
