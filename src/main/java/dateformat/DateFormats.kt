package dateformat

import java.util.Date
import org.apache.commons.lang3.time.FastDateFormat

/**
 * The ISO date-time text the cached rows keep their dates in, e.g. 2024-05-01T09:30:00.
 */
object DateFormats {
    val ISO_DATETIME_FORMAT: FastDateFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss")

    /** A time of day, e.g. 09:30:00, as the bookable active times come. */
    val ISO_TIME_FORMAT: FastDateFormat = FastDateFormat.getInstance("HH:mm:ss")

    /** Parses an ISO local date-time; throws java.text.ParseException if [text] is not one. */
    fun parseDateTime(text: String): Date = ISO_DATETIME_FORMAT.parse(text)
}
