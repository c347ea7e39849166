/*
 * Carries one appointment visit as public fields set from the appointment API, and derives the
 * start and end calendars and the cancel flags from them. The flags share one status scan,
 * hasStatus, which matches a status by its code or its name. The calendars are parsed again on
 * each call.
 */
package com.galrelor.domain;

import com.weldaza.fma.core.data.remote.model.AppointmentStatus;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * An appointment visit, fields named as the appointment API names them. Date, StartTime and EndTime
 * are ISO date-time strings; the start and end calendars are read from them.
 */
public class AppointmentTypeVisit implements Serializable {

    public int AppointmentTypeID;
    public String AppointmentTypeDescription;
    public String Name;
    public Staff Staff;
    /**
     * Starts empty so an unset list reads as no status; hasStatus also copes when the field is set
     * to null.
     */
    public AppointmentStatus[] Statuses = new AppointmentStatus[0];
    public int VisitDataId;
    public String Notes;
    public long SiteVisitID;
    public int UserID;
    public String SiteName;
    public String LocationName;
    public int SiteLocationID;
    public int SiteID;
    public String Date;
    public String StartTime;
    public String EndTime;
    public String ProgramType;

    public Calendar getStartCal() {
        return toCalendar(StartTime);
    }

    public Calendar getEndCal() {
        return toCalendar(EndTime);
    }

    public boolean isEarlyCancellable() {
        return hasStatus(AppointmentStatus.EARLY_CANCELLABLE, AppointmentStatus.EARLY_CANCELLABLE_STATUS);
    }

    public boolean isLateCancellable() {
        return hasStatus(AppointmentStatus.LATE_CANCELLABLE, AppointmentStatus.LATE_CANCELLABLE_STATUS);
    }

    public boolean isCancelled() {
        return hasStatus(AppointmentStatus.CANCELLED, "Cancelled");
    }

    /**
     * A status matches by numeric code or, case-insensitively, by name, so one carrying only the
     * name cancelled still makes isCancelled true; null entries are skipped.
     */
    private boolean hasStatus(int code, String name) {
        if (Statuses == null) return false;
        for (AppointmentStatus status : Statuses) {
            if (status == null) continue;
            Integer statusCode = status.getStatusCodeId();
            // The null check comes first because comparing a null Integer with an int would unbox
            // it and throw.
            if ((statusCode != null && statusCode == code) || name.equalsIgnoreCase(status.getStatus())) return true;
        }
        return false;
    }

    /** An ISO date-time, with or without an offset; a missing or unreadable one gives now. */
    private static Calendar toCalendar(String isoDateTime) {
        ZonedDateTime time;
        try {
            // A date-time ending in an offset such as +02:00 keeps that offset; a null string
            // throws here too and falls through to the next attempt.
            time = OffsetDateTime.parse(isoDateTime).toZonedDateTime();
        } catch (Exception withoutOffset) {
            try {
                // Without an offset, the time is taken as local to the device's default zone.
                time = LocalDateTime.parse(isoDateTime).atZone(ZoneId.systemDefault());
            } catch (Exception unreadable) {
                time = ZonedDateTime.now();
            }
        }
        return GregorianCalendar.from(time);
    }
}
