package dateutil

import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * The day of this date (a plain date, a date-time or an instant) at noon in [timezone], as an ISO
 * date-time with its offset, e.g. "2026-03-01" in "America/New_York" gives
 * "2026-03-01T12:00:00-05:00". Throws when the value or the zone can't be read.
 */
fun String.toIsoOffsetNoon(timezone: String): String {
    val zone = ZoneId.of(timezone)
    val day = runCatching { LocalDate.parse(this) }
        .recoverCatching { OffsetDateTime.parse(this).atZoneSameInstant(zone).toLocalDate() }
        .getOrElse { ZonedDateTime.parse(this).withZoneSameInstant(zone).toLocalDate() }
    return day.atTime(12, 0).atZone(zone).toOffsetDateTime().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
}
