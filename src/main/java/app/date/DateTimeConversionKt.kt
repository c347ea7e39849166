/*
 * Converts between local dates, local date-times, instants and ISO strings in a time zone given by
 * its ID. The parsing and start-of-day helpers throw on a bad zone ID or string. The zoned-text
 * helpers instead catch every exception and return null. They return text only when the zone's
 * offset differs from the device's.
 */
package app.date

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date

fun LocalDate.toStartOfDayDate(timeZoneId: String): Date =
    Date.from(this.atStartOfDay(ZoneId.of(timeZoneId)).toInstant())

fun LocalDate.toStartOfDayInstant(timeZoneId: String): Instant =
    this.atStartOfDay(ZoneId.of(timeZoneId)).toInstant()

fun instantToZoned(instant: Instant?, zoneId: String?): String? =
    try {
        // A null instant or zone ID makes this throw, so null input comes back as null.
        formatIfForeignOffset(ZonedDateTime.ofInstant(instant, ZoneId.of(zoneId)))
    } catch (_: Exception) {
        null
    }

fun dateTimeToZoned(dateTime: LocalDateTime?, zoneId: String?): String? =
    try {
        formatIfForeignOffset(ZonedDateTime.of(dateTime, ZoneId.of(zoneId)))
    } catch (_: Exception) {
        null
    }

// Formats only when the zone's offset differs from the device's current offset.
fun formatIfForeignOffset(zonedDateTime: ZonedDateTime?): String? =
    zonedDateTime?.let {
        try {
            // Both offsets are taken at the same instant, so a UTC+2 time checked on a UTC+2
            // device gives null.
            if (it.offset != it.withZoneSameInstant(ZoneId.systemDefault()).offset) it.formatZoned()
            else null
        } catch (_: Exception) {
            null
        }
    }

fun String.localDateTimeToInstant(timeZoneId: String): Instant =
    LocalDateTime.parse(this, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        .atZone(ZoneId.of(timeZoneId))
        .toInstant()

fun String.isoInstantToLocalDate(timeZoneId: String): LocalDate =
    Instant.parse(this)
        .atZone(ZoneId.of(timeZoneId))
        .toLocalDate()

fun String.isoInstantToLocalDateTime(timeZoneId: String): LocalDateTime =
    Instant.parse(this)
        .atZone(ZoneId.of(timeZoneId))
        .toLocalDateTime()

fun String.isoToLocalIsoOffsetDateTime(timeZoneId: String): String {
    val zoneId = ZoneId.of(timeZoneId)

    return Instant.parse(this)
        .atZone(zoneId)
        .toLocalDate()
        .atTime(12, 0)
        .atZone(zoneId)
        .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
}

fun String.isoToLocalZonedDateTime(timeZoneId: String): String =
    Instant.parse(this)
        .atZone(ZoneId.of(timeZoneId))
        .format(DateTimeFormatter.ISO_ZONED_DATE_TIME)
