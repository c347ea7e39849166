package com.weldaza.fma.feature.book.presentation

import com.weldaza.fma.model.ScheduleItem
import java.time.LocalDateTime

/**
 * Lowercase day-of-week name of the start time, or null when there is none.
 */
fun ScheduleItem.dayNameOf(): String? =
    localStartDateTime?.dayOfWeek?.name?.lowercase()

/**
 * Lowercase day-of-week name of this date time, or null when there is none.
 */
fun LocalDateTime?.toDayName(): String? =
    this?.dayOfWeek?.name?.lowercase()
