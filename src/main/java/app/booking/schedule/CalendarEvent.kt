/*
 * Holds one event's text fields, an all-day flag, millisecond start and end values and a zone
 * name.
 */
package app.booking.schedule

data class CalendarEvent(
    val title: String,
    val description: String,
    val location: String,
    val isAllDay: Boolean,
    val startTimeInMillis: Long,
    val endTimeInMillis: Long,
    val zoneName: String
)
