/*
 * Converts a LocalDateTime to a Date by resolving it in a zone, by default the system zone.
 */
package app.datetime

import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

fun LocalDateTime.toJavaDate(zoneId: ZoneId = ZoneId.systemDefault()): Date {
    return Date.from(this.atZone(zoneId).toInstant())
}
