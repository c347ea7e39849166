package com.weldaza.fma.model

import java.time.LocalDateTime

/**
 * The studio's local date and time of an ISO date-time string such as "2024-05-30T09:00:00" or
 * "2024-05-30T09:00:00-05:00" (the offset is dropped); null when missing or malformed.
 */
internal fun String?.toLocalDateTimeOrNull(): LocalDateTime? =
    this?.takeIf { it.length >= 19 }?.let { runCatching { LocalDateTime.parse(it.substring(0, 19)) }.getOrNull() }
