package app.calendar2

import app.booking.schedule.CalendarEvent
import app.booking.schedule.UserCalendar

/**
 * The device calendars (read through the calendar provider): the user's calendars, inserting and
 * deleting events, and reminders on inserted events.
 */
interface CalendarDataSource {

    suspend fun loadCalendars(): List<UserCalendar>

    /** The ids of the inserted events; an event that could not be inserted is left out. */
    suspend fun insertEvents(calendarId: Long, calendarEvents: List<CalendarEvent>): List<Long>

    /** The ids of the inserted reminders. */
    suspend fun insertReminders(reminderTimeInMinutes: Int, calendarEventIds: List<Long>): List<Long>

    /** The number of rows deleted. */
    suspend fun deleteEvents(calendarEvents: List<CalendarEvent>): Int
}
