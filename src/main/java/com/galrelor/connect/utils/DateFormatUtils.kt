package com.galrelor.connect.utils

import org.apache.commons.lang3.time.FastDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Dates as the app shows them in running text: the locale's medium date, e.g. "May 1, 2024". */
object DateFormatUtils {

    fun getDateFormat(locale: Locale, timeZone: TimeZone): FastDateFormat =
        FastDateFormat.getDateInstance(FastDateFormat.MEDIUM, timeZone, locale)

    fun formatDate(date: Date): String = getDateFormat(Locale.getDefault(), TimeZone.getDefault()).format(date)
}
