/*
 * Writes the chosen events into the selected device calendar off the UI thread, then hands a
 * success notice back through a Handler. It reads events, calendar ids, resolver and context from
 * the CalendarSelectionListener that created it, inserts one event row per event, may add a
 * reminder row for each, and finally posts a CalendarToastTask.
 */
package com.weldaza.fma.util;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.weldaza.yogasenses.R;

import java.util.List;
import java.util.TimeZone;

class CalendarInsertTask implements Runnable {
    final CalendarSelectionListener selectionListener;
    /**
     * Dialog position of the chosen calendar, used as an index into calendarIds.
     */
    final int selectedIndex;
    /**
     * Created on the thread that started this task, so the posted toast runs there rather than on
     * the worker thread.
     */
    final Handler handler;

    CalendarInsertTask(CalendarSelectionListener selectionListener, int selectedIndex,
                       Handler handler) {
        this.selectionListener = selectionListener;
        this.selectedIndex = selectedIndex;
        this.handler = handler;
    }

    @Override
    public void run() {
        for (CalendarHelper.CalendarEvent event : (List<CalendarHelper.CalendarEvent>) selectionListener.events) {
            long startTime = event.getStartDate().getTime();
            long endTime = event.getEndDate().getTime();

            ContentValues values = new ContentValues();
            values.put(Events.CALENDAR_ID, selectionListener.calendarIds[selectedIndex]);
            values.put(Events.TITLE, event.getTitle());
            values.put(Events.EVENT_LOCATION, event.getLocation());
            values.put(Events.DESCRIPTION, event.getDescription());
            values.put(Events.DTSTART, startTime);
            // Start and end are absolute millis; the device's default zone is stored as the event
            // time zone.
            values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(Events.HAS_ALARM, 1);
            values.put(Events.DTEND, endTime);

            Uri uriEvent = selectionListener.resolver.insert(Uri.parse("content://com.android.calendar/events"), values);
            // The reminder lead time is a string preference read per event; with the default "0"
            // or any value of 0 or below, no reminder is added.
            Integer reminderMin = Integer
                    .valueOf(PreferenceManager.getDefaultSharedPreferences(selectionListener.context).getString(selectionListener.context.getString(R.string.preference_key_calendar_reminder), "0"));
            if (uriEvent != null && reminderMin > 0) {
                // Set default reminder for event
                long eventID = Long.parseLong(uriEvent.getLastPathSegment());
                ContentValues reminders = new ContentValues();
                reminders.put(Reminders.EVENT_ID, eventID);
                reminders.put(Reminders.METHOD, Reminders.METHOD_ALERT);
                reminders.put(Reminders.MINUTES, reminderMin);

                selectionListener.resolver
                        .insert(Uri.parse("content://com.android.calendar/reminders"), reminders);
            }
        }

        handler.post(new CalendarToastTask(this));
    }
}
