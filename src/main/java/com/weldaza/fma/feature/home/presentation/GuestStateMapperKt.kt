/*
 * Maps a possibly null GuestDataEntity to a GuestState, giving null for null input and treating a
 * null guest list as empty with count zero.
 */
package com.weldaza.fma.feature.home.presentation

import com.weldaza.fma.core.domain.GuestDataEntity

fun guestStateFrom(guestData: GuestDataEntity?): GuestState? {
    if (guestData != null) {
        return GuestState(
            guestOnlyBooking = guestData.guestOnlyBooking,
            guestCount = guestData.guests?.size ?: 0,
            guestData = guestData.guests ?: emptyList()
        )
    }
    return null
}
