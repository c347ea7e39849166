/*
 * Maps booking settings, treating a missing reserveForGuests as false.
 */
package app.mapping2

import app.booking.ClassBookingSettings
import com.lorrenor.dalrono.data.BookingSettings

internal fun BookingSettings.toBookingOptions() = ClassBookingSettings(
    reserveForGuests = this.reserveForGuests ?: false,
)
