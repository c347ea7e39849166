/*
 * Turns class listings or a recurring class schedule into calendar events and lets the user pick a
 * device calendar to write them to. The two add methods each build a list of CalendarEvent values,
 * with the schedule path first expanding its weekday rule into concrete dates. Both hand that list
 * to showCalendarChooser, whose dialog listener does the insert. removeCalendarEvents deletes
 * previously written events by matching title and times, and the two day-boundary helpers change a
 * Calendar in place.
 */
package com.weldaza.fma.util;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.Html;
import android.widget.Toast;

import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.yogasenses.R;
import com.galrelor.domain.ClassTypeObject;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

public class CalendarHelper {
    /**
     * Builds one event per class from its name, dates and full address, turning the HTML
     * description into plain text; listener is passed through and fires once a calendar is picked.
     */
    public static void addClassesToCalendar(Context context, List<ClassTypeObject> items, DialogInterface.OnClickListener listener) {
        List<CalendarEvent> events = new ArrayList<>();
        for (ClassTypeObject classType : items) {
            CalendarEvent event = new CalendarEvent();
            event.setTitle(classType.getName());
            event.setStartDate(classType.getStartDate());
            event.setEndDate(classType.getEndDate());
            event.setLocation(classType.getLocation().getFullAddress(true));
            event.setDescription(Html.fromHtml(classType.getDescription()).toString());
            events.add(event);
        }

        showCalendarPicker(events, listener, context);
    }

    public static void showCalendarPicker(List<CalendarEvent> events, DialogInterface.OnClickListener listener, Context context) {
        showCalendarChooser(events, listener, context, true);
    }

    /**
     * Reads the id and display name of every device calendar and offers the names in a
     * single-choice dialog; if the query gives no cursor or no rows, no dialog appears and
     * listener is never called.
     */
    public static void showCalendarChooser(List<CalendarEvent> events, DialogInterface.OnClickListener listener, Context context, boolean showToast) {
        Cursor cur = null;
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = Uri.parse("content://com.android.calendar/calendars");
            cur = cr.query(uri, new String[]{"_id", CalendarContract.Calendars.CALENDAR_DISPLAY_NAME}, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                // Parallel arrays make dialog position i map to calendarIds[i], and the dialog
                // keeps working after the cursor is closed in finally.
                String calendars[] = new String[cur.getCount()];
                int calendarIds[] = new int[cur.getCount()];
                for (int i = 0; i < calendars.length; i++) {
                    calendarIds[i] = cur.getInt(0);
                    calendars[i] = cur.getString(1);
                    cur.moveToNext();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Passing -1 preselects nothing, so nothing is inserted until the user taps a
                // calendar.
                builder.setSingleChoiceItems(calendars, -1, new CalendarSelectionListener(events, calendarIds, cr, context, showToast, listener));
                builder.create().show();
            }
        } catch (Exception e) {
            // Any failure while querying or building the dialog is logged and reported with a
            // short toast instead of reaching the caller.
            Logger2.error(e, "Fail to add to calendar!");
            Toast.makeText(context, R.string.calendar_not_available, Toast.LENGTH_SHORT).show();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Makes one event per expanded date; each ends on its own day at the schedule's end time, or
     * at its start instant when no end time is set.
     */
    public static void addScheduleToCalendar(Context context, ClassSchedule schedule, DialogInterface.OnClickListener listener) {
        List<CalendarEvent> events = new ArrayList<>();
        List<Date> dates = expandScheduleDates(schedule);
        for (Date date : dates) {
            // Seeded with the occurrence so only clock fields change: an occurrence on Wednesday
            // at 09:00 with end time 10:15 ends that Wednesday at 10:15:00.000.
            Calendar endDate = new GregorianCalendar();
            endDate.setTime(date);
            if (schedule.getEndTime() != null) {
                Calendar endTime = new GregorianCalendar();
                endTime.setTime(schedule.getEndTime());
                endDate.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
                endDate.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
                endDate.set(Calendar.SECOND, 0);
                endDate.set(Calendar.MILLISECOND, 0);
            }

            CalendarEvent event = new CalendarEvent();
            event.setTitle(schedule.getClassDescription() != null ? schedule.getClassDescription().getName() : null);
            event.setStartDate(date);
            event.setEndDate(endDate.getTime());
            event.setLocation(String.format("%s, %s", schedule.getLocation().getAddress(), schedule.getLocation().getAddress2()));
            if (schedule.getClassDescription() != null) {
                event.setDescription(Html.fromHtml(schedule.getClassDescription().getDescription()).toString());
            }
            events.add(event);
        }

        showCalendarPicker(events, listener, context);
    }

    /**
     * Returns occurrences from the later of the start date and now up to the end bound, grouped
     * per weekday in the key order of the days map, not sorted by time. Example: start on a Monday
     * at 09:00, days Wed and Fri, end date the next week's Friday at 10:00 gives Wed, Wed+7, Fri,
     * Fri+7, because the following Wednesday is past the end.
     */
    private static List<Date> expandScheduleDates(ClassSchedule schedule) {
        Date startDate = schedule.getStartDate();
        Date endDate = schedule.getEndDate();

        // Use today's date if now has passed the start date
        if (startDate.compareTo(Calendar.getInstance().getTime()) < 0) {
            startDate = Calendar.getInstance().getTime();
        }

        List<Date> dates = new ArrayList<>();

        Calendar cal = new GregorianCalendar();
        Calendar startCal = new GregorianCalendar();
        Calendar endCal = new GregorianCalendar();
        // With an end time, an occurrence on the last day counts if it starts no later than that
        // time; without one, the end date's own time is the bound.
        endCal.setTime(endDate);
        if (schedule.getEndTime() != null) {
            Calendar nonUtcEndTime = new GregorianCalendar();
            nonUtcEndTime.setTime(schedule.getEndTime());
            endCal.set(Calendar.HOUR_OF_DAY, nonUtcEndTime.get(Calendar.HOUR_OF_DAY));
            endCal.set(Calendar.MINUTE, nonUtcEndTime.get(Calendar.MINUTE));
            endCal.set(Calendar.SECOND, 0);
            endCal.set(Calendar.MILLISECOND, 0);
        }

        startCal.setTime(schedule.getStartDate());
        if (schedule.getStartTime() != null) {
            Calendar nonUtcStartTime = new GregorianCalendar();
            nonUtcStartTime.setTime(schedule.getStartTime());
            startCal.set(Calendar.HOUR_OF_DAY, nonUtcStartTime.get(Calendar.HOUR_OF_DAY));
            startCal.set(Calendar.MINUTE, nonUtcStartTime.get(Calendar.MINUTE));
        }

        Set<String> daysOfWeekSet = schedule.getDaysOfWeekString().keySet();
        String[] daysOfWeek = daysOfWeekSet.toArray(new String[daysOfWeekSet.size()]);

        //noinspection ForLoopReplaceableByForEach traversal allocation
        for (int i = 0; i < daysOfWeek.length; i++) {
            String day = daysOfWeek[i];

            // Each weekday restarts from the clamped start date at the start time, with seconds
            // and milliseconds zeroed, so the comparison with endCal is minute-exact.
            cal.setTime(startDate);
            cal.set(Calendar.HOUR_OF_DAY, startCal.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, startCal.get(Calendar.MINUTE));
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            // if start date day is not the scheduled week day then move it to the correct day
            advanceToDay(cal, day);

            // add all dates until end date has been reached for the scheduled week day
            while (cal.compareTo(endCal) <= 0) {
                dates.add(cal.getTime());
                cal.add(Calendar.WEEK_OF_YEAR, 1); // advance calendar by a week
            }
        }
        return dates;
    }

    /**
     * Steps forward a day at a time until the default-locale abbreviated weekday printed by %ta
     * equals day ignoring case, leaving cal as is if it already matches; the loop ends only on a
     * match, so day must be such a name, like "wed" in English.
     */
    private static void advanceToDay(Calendar cal, String day) {
        while (!String.format("%ta", cal.getTime()).equalsIgnoreCase(day)) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Deletes, across all calendars, rows whose title, start and end millis equal an event's;
     * listener gets a null dialog and 0 from finally whether rows were deleted, nothing matched,
     * the list was empty or the delete failed.
     */
    public static void removeCalendarEvents(List<CalendarEvent> events, Context context, DialogInterface.OnClickListener listener) {
        try {
            ContentResolver cr = context.getContentResolver();
            if (events.size() > 0) {
                for (CalendarEvent event : events) {
                    long startTime = event.getStartDate().getTime();
                    long endTime = event.getEndDate().getTime();
                    int deleted = cr.delete(Uri.parse("content://com.android.calendar/events"), CalendarContract.Events.TITLE +
                            "=? and " + CalendarContract.Events.DTSTART + "=? and " + CalendarContract.Events.DTEND + "=?",
                            new String[]{event.getTitle(), startTime + "", endTime + ""});
                    Logger2.info("Calendar Event removed (%d)", deleted);
                }
            }
        } catch (Exception e) {
            Logger2.error(e, "Fail to remove from calendar!");
        } finally {
            if (listener != null) {
                listener.onClick(null, 0);
            }
        }
    }

    /**
     * Uses the calendar's own maxima, giving 23:59:59.999 of the same day on a Gregorian calendar.
     */
    public static void setToEndOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMaximum(Calendar.MILLISECOND));
    }

    public static void setToStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
    }

    /**
     * Plain holder passed from the builders to the insert task and to removeCalendarEvents;
     * setters keep the given Date references.
     */
    public static class CalendarEvent {
        private Date startDate;
        private Date endDate;
        private String title;
        private String location;
        private String description;

        public String getDescription() {
            return description;
        }

        public Date getEndDate() {
            return endDate;
        }

        public String getLocation() {
            return location;
        }

        public Date getStartDate() {
            return startDate;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setEndDate(Date endDate) {
            this.endDate = endDate;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setStartDate(Date startDate) {
            this.startDate = startDate;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
