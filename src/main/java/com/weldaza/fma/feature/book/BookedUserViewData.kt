/*
 * Holds display data for one booked user: initials, name and booking id. Cancellability defaults
 * to NOT_CANCELLABLE, while profile image, spot details and the click handler default to null.
 */
package com.weldaza.fma.feature.book

import booking.state.BookingId
import com.lorrenor.dalrono.data.enums.CancellabilityStatus

data class BookedUserViewData(
    val initials: String,
    val name: String,
    val bookingId: BookingId,
    val cancellabilityStatus: CancellabilityStatus = CancellabilityStatus.NOT_CANCELLABLE,
    val profileImageUrl: String? = null,
    val spotDetails: String? = null,
    val onClick: (() -> Unit)? = null,
)
