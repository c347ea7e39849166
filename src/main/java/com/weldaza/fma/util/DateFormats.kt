package com.weldaza.fma.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormats {

    /**
     * Formats the given date into a string representation according to ISO 8601.
     *
     * @param date The Date object to be formatted.
     * @return The ISO date formatted string.
     */
    @JvmStatic
    fun formatIsoDate(date: Date) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

    /**
     * Gets the full weekday name, in the default locale, for a day offset from a reference date.
     * The reference date is Saturday, 6 August 2011, so offsets 1 to 7 (the
     * [Calendar.DAY_OF_WEEK] values) give Sunday to Saturday.
     *
     * @param weekdayOffset
     *   The day offset from the reference date.
     * @return
     *   The full weekday name.
     */
    @JvmStatic
    fun getFullWeekdayName(weekdayOffset: Int): String {
        // Calendar months are zero-based, so 7 is August. Offsets outside 1 to 7 wrap around the
        // week: 8 gives Sunday again and 0 gives Saturday.
        val calendar = Calendar.getInstance().apply {
            // Saturday, 6 August 2011 is the reference date.
            set(2011, 7, 6, 0, 0, 0)
            // Move forward by the offset in days
            add(Calendar.DAY_OF_MONTH, weekdayOffset)
        }
        // %tA gives the full weekday name in the default locale.
        return String.format("%tA", calendar)
    }

    /**
     * Gets the short weekday name, in the default locale, for a day offset from a reference date.
     * The reference date is Saturday, 6 August 2011, so offsets 1 to 7 (the
     * [Calendar.DAY_OF_WEEK] values) give Sunday to Saturday.
     *
     * @param weekdayOffset
     *   The day offset from the reference date.
     * @return
     *   The short weekday name.
     */
    @JvmStatic
    fun getShortWeekdayName(weekdayOffset: Int): String {
        val calendar = Calendar.getInstance().apply {
            // Saturday, 6 August 2011 is the reference date.
            set(2011, 7, 6, 0, 0, 0)
            // Move forward by the offset in days
            add(Calendar.DAY_OF_MONTH, weekdayOffset)
        }
        // %ta gives the abbreviated weekday name in the default locale.
        return String.format("%ta", calendar)
    }


    /**
     * Formats the time of the given date as HH:mm:ss.
     *
     * @param date The Date object to be formatted.
     * @return The formatted time string.
     */
    @JvmStatic
    fun formatTime(date: Date) = SimpleDateFormat("HH:mm:ss", Locale.US).format(date)

    /**
     * Formats the given date into a string representation according to ISO 8601.
     *
     * @param date The Date object to be formatted.
     * @return The ISO date time formatted string.
     */
    fun formatIsoDateTime(date: Date) = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(date)

    /*
     * Fallback locales for Canadian French, Chinese and Korean.
     */
    private val LOCALE_FALLBACKS = mapOf(
        (Locale.CANADA_FRENCH to Locale.FRENCH),
        (Locale.CHINA to Locale.UK),
        (Locale.CHINESE to Locale.UK),
        (Locale.SIMPLIFIED_CHINESE to Locale.UK),
        (Locale.KOREA to Locale.UK),
        (Locale.KOREAN to Locale.UK),
    )
}
