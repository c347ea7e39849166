package com.weldaza.fma.feature.book

import app.date.DateFormats
import app.date.DateFormatUtil
import app.extensions2.parseLocalDate
import java.time.LocalDate
import java.time.Period

/**
 * Parse and format a date string to a user-readable short display, if it's less than a month
 * in the future or past.
 *
 * @return the formatted date, null if unparsable or distance is a month or more
 */
fun String.formatRecentDate(): String? {
    this.parseLocalDate(DateFormats.isoDateTimeFormat)?.let {
        val period: Period = LocalDate.now().until(it)
        // The period can be negative, so past dates pass too. A date 15 days away gives days of 15
        // or -15 and is formatted.
        if (period.days < 31 && period.months == 0 && period.years == 0) {
            return DateFormatUtil.formatDate(it, DateFormats.monthDayLongFormat)
        }
    }
    return null
}
