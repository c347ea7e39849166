/*
 * Turns a length in minutes or seconds, or the span between two ZonedDateTimes, into localized
 * text with Time4J PrettyTime, or into an hours:minutes clock string. Each text formatter splits
 * the length into units and picks a PrettyTime call based on which units are non-zero. It then
 * keeps only letters, digits and whitespace. The span helpers take whole minutes with
 * ChronoUnit.MINUTES.between, which truncates partial minutes and turns negative when the end
 * comes before the start.
 */
package app.date

import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.time4j.ClockUnit
import net.time4j.Duration
import net.time4j.PrettyTime
import net.time4j.format.TextWidth

fun formatMinutesNarrow(lengthInMinutes: Long, locale: Locale): String {
    val hours = lengthInMinutes / 60
    val minutes = lengthInMinutes % 60
    // 135 gives 2 hours and 15 minutes printed together, 120 prints hours only, and 45 or 0 prints
    // minutes in short rather than narrow width.
    val duration: CharSequence =
        if (hours > 0 && minutes > 0) PrettyTime.of(locale).print(
            Duration.ofClockUnits(hours.toInt(), minutes.toInt(), 0),
            TextWidth.NARROW
        )
        else if (hours > 0) PrettyTime.of(locale).print(hours, ClockUnit.HOURS, TextWidth.NARROW)
        else PrettyTime.of(locale).print(minutes, ClockUnit.MINUTES, TextWidth.SHORT)

    // Drops punctuation such as periods or commas from the localized text.
    return duration.filter { it.isLetterOrDigit() || it.isWhitespace() }.toString()
}

fun formatBetween(
    startTime: ZonedDateTime,
    endTime: ZonedDateTime,
    locale: Locale = Locale.getDefault(),
    isDurationDescription: Boolean = false
): String =
    if (isDurationDescription) formatMinutesWide(ChronoUnit.MINUTES.between(startTime, endTime), locale)
    else formatMinutesNarrow(ChronoUnit.MINUTES.between(startTime, endTime), locale)

fun formatMinutesWide(lengthInMinutes: Long, locale: Locale = Locale.getDefault()): String {
    val hours = lengthInMinutes / 60
    val minutes = lengthInMinutes % 60
    val duration: CharSequence =
        if (hours > 0 && minutes > 0) PrettyTime.of(locale).print(
            Duration.ofClockUnits(hours.toInt(), minutes.toInt(), 0),
            TextWidth.WIDE
        )
        else if (hours > 0) PrettyTime.of(locale).print(hours, ClockUnit.HOURS, TextWidth.WIDE)
        else PrettyTime.of(locale).print(minutes, ClockUnit.MINUTES, TextWidth.WIDE)

    return duration.filter { it.isLetterOrDigit() || it.isWhitespace() }.toString()
}

fun formatMinutesShort(lengthInMinutes: Long, locale: Locale): String {
    // The count is not split into hours, so 135 prints as 135 minutes.
    val duration: CharSequence = PrettyTime.of(locale).print(lengthInMinutes, ClockUnit.MINUTES, TextWidth.SHORT)
    return duration.filter { it.isLetterOrDigit() || it.isWhitespace() }.toString()
}

fun formatBetweenShort(
    startTime: ZonedDateTime,
    endTime: ZonedDateTime,
    locale: Locale = Locale.getDefault()
): String =
    formatMinutesShort(ChronoUnit.MINUTES.between(startTime, endTime), locale)

fun formatSecondsWide(secondsInLength: Long, locale: Locale = Locale.getDefault()): String {
    val hours = secondsInLength / 3600
    val minutes = (secondsInLength % 3600) / 60
    val seconds = secondsInLength % 60

    // 3725 seconds splits into 1 hour, 2 minutes and 5 seconds and prints all three. 7260 splits
    // into 2 hours and 1 minute with no seconds and takes the second branch.
    val duration: CharSequence =
        if (hours > 0 && minutes > 0 && seconds > 0) PrettyTime.of(locale).print(
            Duration.ofClockUnits(hours.toInt(), minutes.toInt(), seconds.toInt()),
            TextWidth.WIDE
        )
        else if (hours > 0 && minutes > 0) PrettyTime.of(locale).print(
            Duration.ofClockUnits(hours.toInt(), minutes.toInt(), 0),
            TextWidth.WIDE
        )
        else if (minutes > 0 && seconds > 0) PrettyTime.of(locale).print(
            Duration.ofClockUnits(0, minutes.toInt(), seconds.toInt()),
            TextWidth.WIDE
        )
        else if (hours > 0) PrettyTime.of(locale).print(hours, ClockUnit.HOURS, TextWidth.WIDE)
        else if (minutes > 0) PrettyTime.of(locale).print(minutes, ClockUnit.MINUTES, TextWidth.WIDE)
        else PrettyTime.of(locale).print(seconds, ClockUnit.SECONDS, TextWidth.WIDE)

    return duration.filter { it.isLetterOrDigit() || it.isWhitespace() }.toString()
}

fun formatClock(minutes: Long): String =
    String.format(
        "%02d:%02d",
        TimeUnit.MINUTES.toHours(minutes),
        minutes - TimeUnit.HOURS.toMinutes(TimeUnit.MINUTES.toHours(minutes))
    )

fun formatBetweenClock(
    startTime: ZonedDateTime,
    endTime: ZonedDateTime
): String =
    formatClock(ChronoUnit.MINUTES.between(startTime, endTime))
