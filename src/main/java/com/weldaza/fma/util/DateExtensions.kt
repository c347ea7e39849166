/*
 * Date bounds for a LocalDate: month start, week edges by the default locale, and day edges as
 * LocalDateTime.
 */
package com.weldaza.fma.util

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.WeekFields
import java.util.Locale

fun LocalDate.firstDayOfMonth(): LocalDate = this.withDayOfMonth(1)

/**
 * Value 1 is the locale's first weekday: Wednesday 2024-05-15 gives 05-12 in a Sunday-first locale
 * and 05-13 in a Monday-first one.
 */
fun LocalDate.startOfWeek(): LocalDate = this.with(WeekFields.of(Locale.getDefault()).dayOfWeek(), 1)

fun LocalDate.endOfWeek(): LocalDate = this.with(WeekFields.of(Locale.getDefault()).dayOfWeek(), 7)

fun LocalDate.startOfNextWeek() = this.endOfWeek().plusDays(1)

/**
 * All fields of now() are overwritten, day last, so the clock doesn't leak into the result.
 */
fun LocalDate.endOfDay(): LocalDateTime = LocalDateTime.now()
    .withYear(this.year)
    .withMonth(this.monthValue)
    .withDayOfMonth(this.dayOfMonth)
    .withHour(23)
    .withMinute(59)
    .withSecond(59)
    .withNano(999_999_999)

fun LocalDate.startOfDay(): LocalDateTime = LocalDateTime.now()
    .withYear(this.year)
    .withMonth(this.monthValue)
    .withDayOfMonth(this.dayOfMonth)
    .withHour(0)
    .withMinute(0)
    .withSecond(0)
    .withNano(0)
