/*
 * Holds a booking's guest-only flag, guest count and guest list, and turns the flag and count into
 * a localized plural summary string.
 */
package com.weldaza.fma.feature.home.presentation

import android.content.Context
import com.weldaza.fma.core.domain.GuestEntity
import com.weldaza.yogasenses.R

data class GuestState(
    val guestOnlyBooking: Boolean? = null,
    val guestCount: Int = 0,
    val guestData: List<GuestEntity> = emptyList()
) {
    fun getBookingSummary(context: Context): String {
        // Only an explicit true picks the guest-only wording, so a null flag gets the
        // guest-and-self text; guestCount both selects the plural form and fills the format
        // argument.
        return if (guestOnlyBooking == true) {
            context.resources.getQuantityString(
                R.plurals.booked_for_guest_only,
                guestCount,
                guestCount
            )
        } else {
            context.resources.getQuantityString(
                R.plurals.booked_for_guest_and_self,
                guestCount,
                guestCount
            )
        }
    }
}
