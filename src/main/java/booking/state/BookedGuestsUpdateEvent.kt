/*
 * Carries an updated booked-guest list together with whether the main user is booked.
 */
package booking.state

import com.weldaza.fma.feature.book.BookedUserViewData

data class BookedGuestsUpdateEvent(
    val guestList: List<BookedUserViewData>,
    val isMainUserBooked: Boolean
)
