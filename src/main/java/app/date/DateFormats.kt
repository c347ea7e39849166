/*
 * Builds and caches the date and time formatters the app shares, and rebuilds them when the
 * default locale changes. Each public getter first calls refreshIfLocaleChanged, which compares
 * the default locale with cachedLocale. If they differ, every cached field is set to null through
 * clearCache. The getter then returns its cached formatter, or creates one and stores it.
 * Pattern-based formatters take the default locale when they are created, so a formatter keeps the
 * locale it was built with until a getter sees the change. The two US slash formats are built once
 * at initialization and are never cleared.
 */
package app.date

import java.time.chrono.IsoChronology
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.format.FormatStyle
import java.util.Locale

@Suppress("unused")
object DateFormats {

    /**
     * Lazily filled caches, one per getter; null means the formatter has not been built yet or was
     * cleared after a locale change.
     */
    private var _isoUtcDateTimeFormat: DateTimeFormatter? = null
    private var _isoDateTimeFormat: DateTimeFormatter? = null
    private var _localizedDateFormat: DateTimeFormatter? = null
    private var _shortDateYearFormat: DateTimeFormatter? = null

    private var _weekdayMonthDayFormat: DateTimeFormatter? = null
    private var _weekdayMonthDayYearFormat: DateTimeFormatter? = null
    private var _longDateYearFormat: DateTimeFormatter? = null
    private var _weekdayShortMonthDayFormat: DateTimeFormatter? = null
    private var _isoDateFormat: DateTimeFormatter? = null
    private var _monthDayLongFormat: DateTimeFormatter? = null
    private var _monthDayShortFormat: DateTimeFormatter? = null
    private var _weekdayShortDayFormat: DateTimeFormatter? = null
    private var _localizedTimeFormat: DateTimeFormatter? = null
    private var _slashDateTimeFormat: DateTimeFormatter? = null
    private var _monthYearFormat: DateTimeFormatter? = null
    private var _zoneFormat: DateTimeFormatter? = null
    private var reservedFormat: DateTimeFormatter? = null
    private var _localizedDateTimeFormat: DateTimeFormatter? = null

    /**
     * Fixed numeric patterns built eagerly; they bypass the locale check, so usFormat and
     * usPaddedFormat return the same instances for the object's lifetime.
     */
    private val usDateFormat = DateTimeFormatter.ofPattern("M/d/yyyy")
    private val usPaddedDateFormat = DateTimeFormatter.ofPattern("MM/dd/yyyy")


    /**
     * Locale the current cache belongs to; it starts as the default locale when the object is
     * initialized.
     */
    private var cachedLocale: Locale = Locale.getDefault()

    // Cleans up formatters instances when the locale changes
    private fun refreshIfLocaleChanged() {
        // clearCache runs before cachedLocale is updated, so no formatter built for the old locale
        // survives; each getter then rebuilds its own formatter on its next call.
        if (cachedLocale != Locale.getDefault()) {
            clearCache()
            cachedLocale = Locale.getDefault()
        }
    }

    //Example: Wednesday, May 30
    val weekdayMonthDayFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            // The Elvis operator returns the cached formatter; on a miss, also stores the new
            // formatter before it is returned, so later calls reuse it.
            return _weekdayMonthDayFormat ?: DateTimeFormatter.ofPattern("EEEE, MMMM dd")
                .also { _weekdayMonthDayFormat = it }
        }

    //Example: Wednesday, May 30, 2009
    val weekdayMonthDayYearFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            return _weekdayMonthDayYearFormat ?: DateTimeFormatter.ofPattern("EEEE, MMMM dd, yyyy")
                .also { _weekdayMonthDayYearFormat = it }
        }

    //Example: Wednesday, May 30
    val weekdayShortMonthDayFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            return _weekdayShortMonthDayFormat ?: DateTimeFormatter.ofPattern("EEEE, MMM d")
                .also { _weekdayShortMonthDayFormat = it }
        }

    //Example: 2023-11-29
    val isoDateFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            return _isoDateFormat ?: DateTimeFormatter.ofPattern("yyyy-MM-dd")
                .also { _isoDateFormat = it }
        }

    //Example: 2023-11-09T16:07:02
    val isoDateTimeFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            return _isoDateTimeFormat ?: DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
                .also { _isoDateTimeFormat = it }
        }

    //Example: 2023-11-09T16:07:02Z
    val isoUtcDateTimeFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            return _isoUtcDateTimeFormat ?: DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
                .also { _isoUtcDateTimeFormat = it }
        }

    //Example: May 30
    val monthDayLongFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            return _monthDayLongFormat ?: DateTimeFormatter.ofPattern("MMMM dd")
                .also { _monthDayLongFormat = it }
        }

    //Example: May 30, 2009
    val longDateYearFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            return _longDateYearFormat ?: DateTimeFormatter.ofPattern("MMMM dd, yyyy")
                .also { _longDateYearFormat = it }
        }

    //Example: May 30
    val monthDayShortFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            return _monthDayShortFormat ?: DateTimeFormatter.ofPattern("MMM d")
                .also { _monthDayShortFormat = it }
        }

    //Example: 07/09/2025
    val usPaddedFormat: DateTimeFormatter
        get() = usPaddedDateFormat;

    //Example: 7/9/2025
    val usFormat: DateTimeFormatter
        get() = usDateFormat;

    //Example: 7/9/25
    val localizedDateFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            // Uses the locale's SHORT date style, so field order and year width depend on the
            // locale rather than on a fixed pattern.
            return _localizedDateFormat
                ?: DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
                    .also { _localizedDateFormat = it }
        }


    val localizedDateTimeFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            // Derives a four-digit-year version of the locale's short date pattern. For example, a
            // short pattern M/d/yy becomes M/d/yyyy. The word-boundary regex matches only a
            // standalone yy, so a pattern that already has yyyy is left unchanged.
            return _localizedDateTimeFormat ?: run {
                // Short localized date pattern (no time part) for the cached locale/ISO chronology:
                val rawPattern = DateTimeFormatterBuilder.getLocalizedDateTimePattern(
                    FormatStyle.SHORT, null, IsoChronology.INSTANCE, cachedLocale
                )
                // Force 4-digit year instead of 2-digit:
                val pattern = rawPattern.replace("\\byy\\b".toRegex(), "yyyy")
                // Built with cachedLocale explicitly; refreshIfLocaleChanged has just made it
                // equal to the default locale.
                DateTimeFormatter.ofPattern(pattern, cachedLocale)
                    .also { _localizedDateTimeFormat = it }
            }
        }

    //Example: Wed, May 30
    val weekdayShortDayFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            return _weekdayShortDayFormat ?: DateTimeFormatter.ofPattern("EEE, MMM dd")
                .also { _weekdayShortDayFormat = it }
        }

    //Example: May 30, 2009
    val shortDateYearFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            return _shortDateYearFormat ?: DateTimeFormatter.ofPattern("MMM d, yyyy")
                .also { _shortDateYearFormat = it }
        }

    //Example: May 2009
    val monthYearFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            return _monthYearFormat ?: DateTimeFormatter.ofPattern("MMM yyyy")
                .also { _monthYearFormat = it }
        }

    //Example: 2:30 PM
    val localizedTimeFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            // Uses the locale's SHORT time style; DateFormatUtil uses this as its default time
            // formatter.
            return _localizedTimeFormat ?: DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
                .also { _localizedTimeFormat = it }
        }

    // Example: EDT ("z" is the symbol for zone in LDML/Java formatting)
    val zoneFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            // Pattern z prints the zone's short name, so it needs a zoned value; formatting a
            // LocalDateTime with it throws a DateTimeException.
            return _zoneFormat ?: DateTimeFormatter.ofPattern("z")
                .also { _zoneFormat = it }
        }

    //Example: 5/28/2024 17:03:18
    val slashDateTimeFormat: DateTimeFormatter
        get() {
            refreshIfLocaleChanged()
            return _slashDateTimeFormat ?: DateTimeFormatter.ofPattern("M/d/yyyy HH:mm:ss")
                .also { _slashDateTimeFormat = it }
        }

    /**
     * Resets every cached field, reservedFormat included, to null; each getter rebuilds its
     * formatter for the new locale on its next access.
     */
    private fun clearCache() {
        _isoUtcDateTimeFormat = null
        _isoDateTimeFormat = null
        _isoDateFormat = null
        _slashDateTimeFormat = null
        _weekdayMonthDayFormat = null
        _weekdayMonthDayYearFormat = null
        _longDateYearFormat = null
        _monthDayLongFormat = null
        _monthYearFormat = null
        _weekdayShortMonthDayFormat = null
        _monthDayShortFormat = null
        _weekdayShortDayFormat = null
        _shortDateYearFormat = null
        _localizedDateFormat = null
        reservedFormat = null
        _localizedTimeFormat = null
        _zoneFormat = null
        _localizedDateTimeFormat = null
    }
}
