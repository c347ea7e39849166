/*
 * Provides string helpers for case conversion and for parsing dates and times, plus a tel: Uri
 * builder. Each parser returns null for blank input or any parse exception instead of throwing,
 * and parseLocalDate can try further formatters in order. The JvmName makes Java callers see these
 * as static methods of StringDateExtensions.
 */
@file:JvmName("StringDateExtensions")

package app.extensions2

import android.net.Uri
import org.apache.commons.lang3.time.FastDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * The lookbehind keeps a leading capital from getting an underscore: "userId" becomes "user_Id"
 * then "user_id", and "Name" becomes "name".
 */
fun String.toSnakeCase(): String = this.replace("(?<=.)[A-Z]".toRegex(), "_$0").lowercase()
/**
 * Returns only the uppercased first character and drops the rest: "abc" gives "A", an empty string
 * gives "".
 */
fun String.capitalizeFirst(): String = if (isNotEmpty()) this[0].uppercaseChar().toString() else ""
/**
 * Java callers see this function as isNotEmpty.
 */
@JvmName("isNotEmpty")
fun isNonEmpty(string: String): Boolean = string.isNotEmpty()
fun String.dashesToUnderscores() = replace("-", "_")

fun String.parseDate(format: FastDateFormat): Date? {
    return if (this.isBlank()) {
        // If this string is blank; we cannot parse it
        null
    } else {
        // Suppress all exceptions, returning null
        // if we cannot parse the date string.
        try {
            format.parse(this)
        } catch (ex: Exception) {
            null
        }
    }
}

// Date
fun String.parseLocalDate(formatter: DateTimeFormatter, vararg fallbackFormatters: DateTimeFormatter): LocalDate? {
    return if (this.isBlank()) {
        null
    } else {
        try {
            LocalDate.parse(this, formatter)
        } catch (ex: Exception) {
            // check all fallback formatters
            if (fallbackFormatters.isNotEmpty()) {
                // Each fallback is tried by a recursive call with itself as the only formatter;
                // the lazy sequence stops at the first success and yields null if every fallback
                // fails.
                fallbackFormatters
                    .asSequence()
                    .map { this.parseLocalDate(it) }
                    .filterNotNull()
                    .firstOrNull()
            } else {
                null
            }
        }
    }
}

fun String.parseLocalDateTime(formatter: DateTimeFormatter): LocalDateTime? {
    return if (this.isBlank()) {
        null
    } else {
        try {
            LocalDateTime.parse(this, formatter)
        } catch (ex: Exception) {
            null
        }
    }
}

// Time
fun String.parseLocalTime(formatter: DateTimeFormatter): LocalTime? {
    return if (this.isBlank()) {
        null
    } else {
        try {
            LocalTime.parse(this, formatter)
        } catch (ex: Exception) {
            null
        }
    }
}

// Call Phone
fun String.toTelUri(): Uri {
    // The number is passed as the scheme-specific part, which Uri.fromParts encodes.
    return Uri.fromParts("tel", this, null)
}

// ZonedDateTime
fun String.parseZonedDateTime(formatter: DateTimeFormatter, zoneId: String?): ZonedDateTime? {
    return if (this.isBlank()) {
        null
    } else {
        try {
            // A null or unknown zoneId makes ZoneId.of throw, which the catch turns into null just
            // like a parse failure.
            LocalDateTime
                .parse(this, formatter)
                .atZone(ZoneId.of(zoneId))
        } catch (ex: Exception) {
            null
        }
    }
}
