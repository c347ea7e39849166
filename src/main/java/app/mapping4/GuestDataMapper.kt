/*
 * Converts remote guest data, and each guest in it, to domain entities.
 */
package app.mapping4

import com.weldaza.fma.core.data.remote.model.Guest
import com.weldaza.fma.core.data.remote.model.GuestData
import com.weldaza.fma.core.domain.GuestDataEntity
import com.weldaza.fma.core.domain.GuestEntity

/**
 * A missing guestOnlyBooking flag reads as false, while a null guest list stays null rather than
 * becoming empty.
 */
fun GuestData.toDomain() = GuestDataEntity(
    guestOnlyBooking = guestOnlyBooking ?: false,
    guests = guests?.map(Guest::toGuestDomain),
)

fun Guest.toGuestDomain() = GuestEntity(
    bookingId = bookingId,
    name = name,
    reservedSpot = reservedSpot,
    cancellabilityStatus = cancellabilityStatus,
)
