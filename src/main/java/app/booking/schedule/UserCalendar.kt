/*
 * Pairs a numeric id with a name as an immutable value with generated equality.
 */
package app.booking.schedule

data class UserCalendar(
    val id: Long,
    val name: String
)
