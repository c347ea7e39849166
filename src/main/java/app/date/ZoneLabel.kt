package app.date

import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The short name of the zone [zoneId] (e.g. "PST") for a date-time there, shown beside times of a
 * visit. Null when there is no date-time or zone, the zone id is unknown, or the zone has the
 * device's offset at that moment (then the time needs no label).
 */
fun localDateTimeToString(dateTime: LocalDateTime?, zoneId: String?): String? {
    if (dateTime == null || zoneId.isNullOrBlank()) return null
    val zone = runCatching { ZoneId.of(zoneId) }.getOrNull() ?: return null
    val zoned = dateTime.atZone(zone)
    if (zoned.offset == ZoneId.systemDefault().rules.getOffset(zoned.toInstant())) return null
    return zoned.format(DateFormats.zoneFormat)
}
