/*
 * Formats a ZonedDateTime with the shared DateFormats.zoneFormat formatter.
 */
package app.date

import java.time.ZonedDateTime

fun ZonedDateTime.formatZoned(): String = this.format(DateFormats.zoneFormat)
