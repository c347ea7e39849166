package app.date

import java.time.DateTimeException
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * Handles formatting dates, taking timezones into account.
 */
object DateFormatUtil {

    /**
     * @param startDate   start date
     * @param endDate  end
     * @return String formatted date range - "start - end". Uses localized formatting
     */
    fun formatDateRange(startDate: LocalDate?, endDate: LocalDate?): String? {
        // Returns null when startDate is null, even if endDate is set.
        return formatDateRangeWith(startDate, endDate, DateFormats.localizedDateFormat)
    }

    /**
     * @param startDate   start date.
     * @param endDate  end date.
     * @param dateFormatter date formatter.
     * @return Formatted date range - "start - end", or only the start when both are the same.
     */
    fun formatDateRangeWith(
        startDate: LocalDate?,
        endDate: LocalDate?,
        dateFormatter: DateTimeFormatter = DateFormats.localizedDateFormat
    ): String? {
        var range: String? = null
        try {
            val startString = if (startDate != null) startDate.format(dateFormatter) else null
            val endString = if (endDate != null) endDate.format(dateFormatter) else null
            if (startString != null) {
                // Equal formatted strings collapse to the start alone. This also happens for
                // different dates the formatter cannot tell apart, such as a year apart under a
                // year-less pattern.
                range = if (endString != null && (startString != endString)) {
                    String.format("%s - %s", startString, endString)
                } else {
                    startString
                }
            }
        } catch (e: DateTimeParseException) {
            // Don't give the user a range if we can't format something
        }
        return range
    }

    /**
     * Gets a locale formatted date string.
     *
     * @param date          date.
     * @param dateFormatter format.
     * @return formatted date string.
     */
    fun formatDate(date: LocalDate?, dateFormatter: DateTimeFormatter): String? {
        var dateString: String? = null
        // Gives null both for a null date and for a formatter that fails on a LocalDate, such as a
        // time-only pattern.
        if (date != null) {
            try {
                dateString = date.format(dateFormatter)
            } catch (e: DateTimeException) {
                // Don't give the user a date if we can't format it
            }
        }
        return dateString
    }

    fun formatLocalDateTimeDate(dateTime: LocalDateTime?, dateFormatter: DateTimeFormatter): String? {
        // The time of day is dropped; only the date is formatted.
        return formatDate(dateTime?.toLocalDate(), dateFormatter)
    }

    /**
     * @param dateTime         a datetime with local offset.
     * @return user-friendly date String
     */
    fun formatZonedDate(dateTime: ZonedDateTime?): String? {
        return formatZonedDateWith(dateTime, DateFormats.localizedDateFormat)
    }

    /**
     * @param dateTime         a datetime with local offset or timezone.
     * @return user-friendly date String
     */
    fun formatZonedDateWith(
        dateTime: ZonedDateTime?,
        dateFormatter: DateTimeFormatter = DateFormats.localizedDateFormat
    ): String? {
        // Uses the date in the value's own zone, with no conversion to another zone.
        return formatDate(dateTime?.toLocalDate(), dateFormatter)
    }

    /**
     * @param startDateTime start time.
     * @param endDateTime   end time.
     * @param zoneId id of the time zone used for the zone label.
     * @return formatted time range - "h:mm a - h:mm a EST", using the localized short time format.
     */
    fun formatDateTimeRange(
        startDateTime: LocalDateTime?,
        endDateTime: LocalDateTime?,
        zoneId: String?
    ): String? {
        return formatDateTimeRangeWith(
            startDateTime, endDateTime,
            zoneId,
            DateFormats.localizedTimeFormat
        )
    }

    /**
     * @param startDateTime start time.
     * @param endDateTime   end time.
     * @param zoneId id of the time zone used for the zone label.
     * @param timeFormatter time formatter.
     * @return formatted range - "start - end zone".
     */
    fun formatDateTimeRangeWith(
        startDateTime: LocalDateTime?,
        endDateTime: LocalDateTime?,
        zoneId: String? = null,
        timeFormatter: DateTimeFormatter = DateFormats.localizedTimeFormat
    ): String? {
        // Only the end's time of day is kept. A range ending on a later date shows just the two
        // times.
        return formatDateTimeTimeRangeWith(
            startDateTime, endDateTime?.toLocalTime(),
            zoneId,
            timeFormatter
        )
    }

    /**
     * @param startDateTime start time.
     * @param endTime       end time.
     * @param zoneId id of the time zone used for the zone label.
     * @return formatted time range - "h:mm a - h:mm a EST", using the localized short time format.
     */
    fun formatDateTimeTimeRange(
        startDateTime: LocalDateTime?,
        endTime: LocalTime?,
        zoneId: String?
    ): String? {
        return formatDateTimeTimeRangeWith(
            startDateTime,
            endTime,
            zoneId,
            DateFormats.localizedTimeFormat
        )
    }

    /**
     * @param startDateTime start time.
     * @param endTime       end time.
     * @param zoneId id of the time zone used for the zone label.
     * @param timeFormatter time formatter.
     * @return formatted range - "start - end zone", or "start zone" when both are the same.
     */
    fun formatDateTimeTimeRangeWith(
        startDateTime: LocalDateTime?,
        endTime: LocalTime?,
        zoneId: String? = null,
        timeFormatter: DateTimeFormatter = DateFormats.localizedTimeFormat
    ): String? {
        var range: String? = null
        try {
            val startString = startDateTime?.format(timeFormatter)
            val endString = endTime?.format(timeFormatter)
            // A missing start gives null, even when an end time exists.
            if (startString != null) {
                val timezone = localDateTimeToString(startDateTime, zoneId)
                // If both times format the same, the result is "start zone" rather than a range.
                range = if (endString != null && (startString != endString)) {
                    // A null or blank zone label is left out, along with its separating space.
                    if (!timezone.isNullOrBlank()) {
                        String.format("%s - %s %s", startString, endString, timezone)
                    } else {
                        String.format("%s - %s", startString, endString)
                    }
                } else {
                    if (!timezone.isNullOrBlank()) {
                        String.format("%s %s", startString, timezone)
                    } else {
                        startString
                    }
                }
            }
        } catch (e: DateTimeParseException) {
            // Don't give the user a range if we can't format something
        }
        return range
    }

    /**
     * @param startDateTime start time
     * @param endDateTime   end time
     * @return formatted time range - "h:mm a - h:mm a EST". The zone of the start time is
     * used for the zone label.
     */
    fun formatZonedRange(startDateTime: ZonedDateTime?, endDateTime: ZonedDateTime?): String? {
        return formatZonedRangeWith(
            startDateTime, endDateTime, true,
            DateFormats.localizedTimeFormat
        )
    }

    /**
     * @param startDateTime         start time.
     * @param endDateTime           end time.
     * @param showZoneNameIfOffsetIsDifferent  whether the zone of the start time is used
     * for the zone label.
     * @param timeFormatter         single digit hours = "h:mm a", double digit hours = "hh:mm a"
     * Refer to java.time.format.
     * [DateTimeFormatter]
     */
    fun formatZonedRangeWith(
        startDateTime: ZonedDateTime?, endDateTime: ZonedDateTime?,
        showZoneNameIfOffsetIsDifferent: Boolean = true,
        timeFormatter: DateTimeFormatter = DateFormats.localizedTimeFormat
    ): String? {
        return formatDateTimeTimeRangeWith(
            startDateTime?.toLocalDateTime(),
            endDateTime?.toLocalTime(),
            if (showZoneNameIfOffsetIsDifferent) startDateTime?.zone?.id else null,
            timeFormatter
        )
    }

    /**
     * @param dateTime        date time
     * @param timeFormatter   time format
     * @param zoneId id of the time zone used for the zone label.
     * @return formatted date time, followed by the zone label when there is one.
     */
    fun formatDateTimeWithZone(
        dateTime: LocalDateTime?,
        timeFormatter: DateTimeFormatter = DateFormats.localizedTimeFormat,
        zoneId: String? = null
    ): String? {
        var datetimeString: String? = null
        try {
            val dateString = dateTime?.format(timeFormatter)
            // A null dateTime gives null.
            if (dateString != null) {
                val zoneName = localDateTimeToString(dateTime, zoneId)
                datetimeString = if (!zoneName.isNullOrBlank()) {
                    String.format("%s %s", dateString, zoneName)
                } else {
                    dateString
                }
            }
        } catch (e: DateTimeParseException) {
            // Don't give the user a date if we can't format it
        }
        return datetimeString
    }

    /**
     * @param time          time
     * @param timeFormatter time format
     * @return formatted time
     */
    fun formatTime(
        time: LocalTime?,
        timeFormatter: DateTimeFormatter = DateFormats.localizedTimeFormat
    ): String? {
        // There is no catch here, so a formatter that cannot handle a LocalTime throws to the
        // caller.
        return if (time != null) {
            time.format(timeFormatter)
        } else {
            null
        }
    }

    /**
     * @param dateTime        datetime object
     * @param timeFormatter   time format - single digit hours = "h:mm a", double digit
     * hours = "hh:mm a" Refer to java.time.format.
     * [DateTimeFormatter]
     * @param showZoneNameIfOffsetIsDifferent whether the zone of the datetime is used for the
     * zone label
     * @return formatted date time, followed by the zone label when there is one. If
     * showZoneNameIfOffsetIsDifferent is false, no zone id is passed on.
     */
    fun formatZonedDateTime(
        dateTime: ZonedDateTime?,
        timeFormatter: DateTimeFormatter = DateFormats.localizedTimeFormat,
        showZoneNameIfOffsetIsDifferent: Boolean = true
    ): String? {
        return formatDateTimeWithZone(
            dateTime?.toLocalDateTime(), timeFormatter,
            if (showZoneNameIfOffsetIsDifferent) dateTime?.zone?.id else null
        )
    }
}
