/*
 * Says whether a class is booked and which follow-up actions to offer.
 */
package com.weldaza.fma.feature.book

data class BookingSuccessActionState(
    val isBooked: Boolean,
    val addCalendarEnabled: Boolean,
    val showInviteAFriend: Boolean,
    val showBookAGuest: Boolean
)
