/*
 * Models a calendar day's state as a closed set of cases, each exposing an availability flag and a
 * booking flag.
 */
package app.calendar

sealed class DayAvailability(
    private val available: Boolean = false,
    private val booked: Boolean = false,
) {
    open val isAvailable: Boolean get() = available
    open val isBooked: Boolean get() = booked

    /**
     * Unset and Unavailable both report false for both flags, so only the type tells them apart.
     */
    object Unset : DayAvailability()

    object Unavailable : DayAvailability()

    data class Available(override val isBooked: Boolean) : DayAvailability(
        available = true,
        booked = isBooked,
    )

    data class Selected(override val isAvailable: Boolean, override val isBooked: Boolean) : DayAvailability(
        available = isAvailable,
        booked = isBooked,
    )
}
