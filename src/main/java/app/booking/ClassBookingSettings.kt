/*
 * Holds one booking option, off by default: reserving for guests.
 */
package app.booking

data class ClassBookingSettings(
    val reserveForGuests: Boolean = false
)
