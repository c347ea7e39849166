package app.datetime

import net.time4j.PlainTime
import java.util.Calendar
import java.util.Date

/**
 * Keeps the time of day from these epoch millis and takes year, month and day from date. A null
 * date sets year 0 (1900), month 0 and day 0, which the lenient Date rolls back to 31 December
 * 1899.
 */
fun Long.copyDatePart(date: Date?): Date {
  return Date(this).apply {
    // Start from the first day so that changing year or month cannot roll over
    this.date = 1
    year = date?.year ?: 0
    month = date?.month ?: 0
    // The day is set last, so a day such as 31 is checked against the final year and month.
    this.date = date?.date ?: 0
  }
}

/**
 * Uses the default time zone and keeps only hour and minute, dropping seconds and milliseconds.
 */
fun Date.toPlainTime(): PlainTime {
    val calendar = Calendar.getInstance().apply {
        time = this@toPlainTime
    }
    return PlainTime.of(
        calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE)
    )
}
