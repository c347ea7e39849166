package com.weldaza.fma.core.domain

import com.weldaza.fma.core.domain.mapper.matchesLocation
import com.weldaza.fma.feature.authentication.domain.interactor.MultiLocationSelectionFlag
import com.weldaza.fma.feature.location.domain.interactor.DistanceParams
import com.weldaza.fma.feature.location.domain.interactor.GetDistanceToLocation
import app.date.formatBetween
import app.datasource.LocationCache
import java.time.temporal.ChronoUnit
import org.koin.core.context.GlobalContext

suspend fun ClassEntity.appendDistanceToLocation(
    getDistance: GetDistanceToLocation = GlobalContext.get().get(),
    locationRepo: LocationCache = GlobalContext.get().get()
): ClassEntity {
    // When the multi-location flag is off, the entity is returned unchanged and keeps any distance
    // it already had.
    if (!MultiLocationSelectionFlag()) return this

    // The first cached location matching this class's location is used. With no match the distance
    // is null.
    val cached = locationRepo.getCachedLocations()?.find {
        it.matchesLocation(location)
    }
    val distance = cached?.let {
        getDistance(DistanceParams(listOf(it), showMultipleDecimals = true))[it]
    }
    // A null distance here clears any value the entity carried before.
    return copy(distanceInLocaleUnits = distance)
}

/**
 * Returns 0 when the schedule is not a range. For example, 9:00 to 10:30 gives 90. Partial minutes
 * are dropped.
 */
fun ClassEntity.getDurationInMinutes(): Long = when (val schedule = dateTime) {
    is ScheduleTime.ScheduleRange -> ChronoUnit.MINUTES.between(
        schedule.startDateTime,
        schedule.endDateTime
    )

    else -> 0
}

/**
 * Returns an empty string when the schedule is not a range. With contained set, the result is
 * wrapped in parentheses.
 */
fun ClassEntity.formatTimeRange(contained: Boolean = false): String =
    when (val schedule = dateTime) {
        is ScheduleTime.ScheduleRange -> {
            formatBetween(schedule.startDateTime, schedule.endDateTime).let {
                if (contained) "($it)" else it
            }
        }

        else -> ""
    }
