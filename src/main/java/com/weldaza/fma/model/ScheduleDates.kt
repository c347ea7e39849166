package com.weldaza.fma.model

import dateformat.DateFormats
import java.time.LocalDateTime
import java.util.Date

/**
 * The studio's local date and time of an ISO date-time string such as "2024-05-30T09:00:00" or
 * "2024-05-30T09:00:00-05:00" (the offset is dropped); null when missing or malformed.
 */
internal fun String?.toLocalDateTimeOrNull(): LocalDateTime? =
    this?.takeIf { it.length >= 19 }?.let { runCatching { LocalDateTime.parse(it.substring(0, 19)) }.getOrNull() }

/** The date of an ISO date-time string in the ISO_DATETIME_FORMAT the slots are written in; null when missing or malformed. */
internal fun String?.toDateOrNull(): Date? =
    this?.let { runCatching { DateFormats.ISO_DATETIME_FORMAT.parse(it) }.getOrNull() }
