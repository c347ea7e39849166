/*
 * Turns appointment metrics into schedule list entries. It parses the start and end times, formats
 * the date, time and duration text, and orders the result newest first.
 */
package app.mapper

import app.date.formatBetween
import app.date.formatBetweenClock
import app.date.DateFormats.isoDateTimeFormat
import app.home.mapping.formatMediumDate
import app.home.mapping.formatShortTimeWithZone
import metrics.AppointmentMetrics
import metrics.ClassActivity
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The sort compares o2 to o1, so a class at 11:00 comes before one at 9:00 on the same day.
 */
fun List<AppointmentMetrics>.toScheduleItems(currentZoneId: String?): List<ClassActivity> {
    return map {
        // Uses the given zone id, or the system zone when it is null. ZoneId.of throws on an
        // unknown id. The formatter is built again for each item.
        val formatter = currentZoneId?.let {
            isoDateTimeFormat.withZone(ZoneId.of(it))
        } ?: isoDateTimeFormat.withZone(ZoneId.systemDefault())
        val startTime = ZonedDateTime.parse(it.startTime, formatter)
        val endTime = ZonedDateTime.parse(it.endTime, formatter)
        // Missing stats fall back to zero, and maxWatts is widened to Double. Arguments are passed
        // by position.
        ClassActivity(
            it.id ?: 0L,
            it.staffName ?: "",
            startTime.formatMediumDate(),
            startTime.formatShortTimeWithZone(),
            formatBetweenClock(startTime, endTime),
            it.metrics?.stats?.totalDistanceMi ?: 0.0,
            it.metrics?.stats?.totalCalories ?: 0,
            it.metrics?.stats?.totalAvgWatts ?: 0,
            it.metrics?.stats?.totalAvgRpm ?: 0,
            it.metrics?.stats?.totalAvgStepsPerMin ?: 0,
            startTime,
            it.siteId,
            it.activityEntity,
            it.metrics?.stats?.score ?: 0.0,
            it.metrics?.stats?.totalAvgMph ?: 0.0,
            formatBetween(
                startTime = startTime,
                endTime = endTime,
                isDurationDescription = true
            ),
            it.metrics?.stats?.avgHeartRate ?: 0,
            it.metrics?.stats?.maxHeartRate ?: 0,
            (it.metrics?.stats?.maxWatts ?: 0).toDouble(),
        )
    }.sortedWith { o1, o2 ->
        compareValues(o2.startTime, o1.startTime)
    }
}
