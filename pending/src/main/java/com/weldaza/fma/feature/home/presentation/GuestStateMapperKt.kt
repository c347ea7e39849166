package com.weldaza.fma.feature.home.presentation

import com.weldaza.fma.core.domain.GuestBookingEntity

/**
 * A null booking gives a null state. A null guest list gives a count of 0 and an empty list.
 */
fun guestStateFrom(guestData: GuestBookingEntity?): GuestState? {
    if (guestData != null) {
        return GuestState(
            guestOnlyBooking = guestData.isGuestOnlyBooking,
            guestCount = guestData.guests?.size ?: 0,
            guestData = guestData.guests ?: emptyList()
        )
    }
    return null
}
