/*
 * Reads and writes the Android calendar provider through the ContentResolver: it lists calendars
 * as id and name pairs, inserts events into one calendar, adds alert reminders to event ids and
 * deletes events matched by title, start and end. The ids returned by insertEvents are the ones
 * insertReminders takes. A failed single insert is dropped rather than thrown, so the returned id
 * lists can be shorter than the input.
 */
package app.calendar2

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import androidx.core.content.contentValuesOf
import app.booking.schedule.CalendarEvent
import app.booking.schedule.UserCalendar
import app.calendar2.CalendarDataSource

/**
 * The lint suppression only silences the check; the provider calls still need calendar permissions
 * granted at runtime.
 */
@SuppressLint("MissingPermission")
class CalendarRepository(
    private val resolver: ContentResolver
) : CalendarDataSource {

    override suspend fun loadCalendars(): List<UserCalendar> {
        val calendarList = mutableListOf<UserCalendar>()
        val uri          = Uri.parse("content://com.android.calendar/calendars")
        var cursor: Cursor? = null
        try {
            // The projection order must match PROJECTION_ID_INDEX and
            // PROJECTION_DISPLAY_NAME_INDEX; a null cursor leaves the list empty.
            cursor = resolver.query(uri, Companion.EVENT_PROJECTION, null, null, null)
            cursor?.let {
                while (it.moveToNext()) {
                    val id   = it.getLong(PROJECTION_ID_INDEX)
                    val name = it.getString(PROJECTION_DISPLAY_NAME_INDEX)
                    calendarList.add(UserCalendar(id, name))
                }
            }
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            cursor?.close()
        }
        return calendarList
    }

    override suspend fun insertEvents(
        calendarId: Long,
        calendarEvents: List<CalendarEvent>
    ): List<Long> = calendarEvents.mapNotNull { event ->
        try {
            val uri     = Uri.parse("content://com.android.calendar/events")
            val values =
                contentValuesOf(
                    CalendarContract.Events.CALENDAR_ID to calendarId,
                    CalendarContract.Events.TITLE to event.title,
                    CalendarContract.Events.EVENT_LOCATION to event.location,
                    CalendarContract.Events.DESCRIPTION to event.description,
                    CalendarContract.Events.ALL_DAY to event.isAllDay,
                    CalendarContract.Events.DTSTART to event.startTimeInMillis,
                    CalendarContract.Events.DTEND to event.endTimeInMillis,
                    CalendarContract.Events.EVENT_TIMEZONE to event.zoneName,
                    CalendarContract.Events.HAS_ALARM to 1
                )
            // mapNotNull drops events whose insert returned null or threw, so result positions
            // stop lining up with the input: with three events and a failing middle one, two ids
            // come back.
            resolver.insert(uri, values)?.let { uri -> ContentUris.parseId(uri) }
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun insertReminders(
        reminderTimeInMinutes: Int,
        calendarEventIds: List<Long>
    ): List<Long> = calendarEventIds.mapNotNull { eventId ->
        try {
            val uri     = Uri.parse("content://com.android.calendar/reminders")
            val values =
                contentValuesOf(
                    CalendarContract.Reminders.EVENT_ID to eventId,
                    CalendarContract.Reminders.METHOD to CalendarContract.Reminders.METHOD_ALERT,
                    CalendarContract.Reminders.MINUTES to reminderTimeInMinutes
                )
            // As with events, failed reminder inserts are skipped, so fewer ids than event ids can
            // return.
            resolver.insert(uri, values)?.let { uri -> ContentUris.parseId(uri) }
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun deleteEvents(calendarEvents: List<CalendarEvent>): Int {
        val uri           = Uri.parse("content://com.android.calendar/events")
        // An event is matched only when title, start and end are all equal; the values go in as
        // bound ? arguments, not spliced into the selection text.
        val selection     = String.format(
            "%s = ? and %s = ? and %s = ?",
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND
        )
        return calendarEvents.map { event ->
            val args = arrayOf(event.title, event.startTimeInMillis.toString(), event.endTimeInMillis.toString())
            // Each delete returns its removed row count and the counts are summed: two events
            // matching one row each give 2, an event matching nothing adds 0; delete exceptions
            // are not caught here.
            resolver.delete(uri, selection, args)
        }.sum()
    }

    companion object {
        /**
         * Indexes into EVENT_PROJECTION: 0 is the calendar _ID, 1 its display name.
         */
        private const val PROJECTION_ID_INDEX       = 0
        private const val PROJECTION_DISPLAY_NAME_INDEX   = 1

        private val EVENT_PROJECTION = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME
        )
    }
}
