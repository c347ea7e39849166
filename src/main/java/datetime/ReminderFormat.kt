package datetime

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** The time a check-in reminder names, such as "6:30 PM". */
fun reminderTimeFormat(): DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a")

/** [dateTime] in [formatter]'s form, or null when it can't be formatted. */
fun formatDateTime(dateTime: ZonedDateTime, formatter: DateTimeFormatter): String? =
    runCatching { formatter.format(dateTime) }.getOrNull()
