/*
 * Turns schedule items into bookable slots by matching them against a list of active times of day.
 * getActiveSessionTimesForItem moves each active time onto a given day and keeps those inside a
 * range. splitByTimeLength calls it once to find an item's valid times, then again for each chunk.
 * When apptStartByBookTime is true, each session-length chunk that holds an active time becomes
 * its own item. Otherwise one item is emitted, with its bookable end limited to the last valid
 * time and its end extended by the session length. Items without a start, a bookable end or any
 * valid time produce nothing.
 */
@file:JvmName("ScheduleItemHelper")

package com.weldaza.fma.model.helpers

import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.Time
import dateformat.DateFormats
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Evaluates [activeTimes] to return Times for the provided schedule item.
 */
private fun getActiveSessionTimesForItem(
    startDateTime: Date, endDateTime: Date,
    activeTimes: List<Time>
): List<Time> {

    val times = mutableListOf<Time>()

    // One calendar is reused for every entry, and each pass overwrites it before reading it. Each
    // match stores its own Date taken from activeTime.time.
    val activeTime = GregorianCalendar()

    val startTime: Calendar = GregorianCalendar()
    val endTime: Calendar = GregorianCalendar()

    startTime.time = startDateTime
    endTime.time = endDateTime

    for (time in activeTimes) {
        activeTime.time = time.dateTime
        // Only the clock time of each active time is kept, because its date is replaced by the
        // start's date. For example, 09:15 on any day becomes 09:15 on the start's day, so times
        // of day that fall on a later day of the range are never produced.
        activeTime[Calendar.YEAR] = startTime[Calendar.YEAR]
        activeTime[Calendar.MONTH] = startTime[Calendar.MONTH]
        activeTime[Calendar.DAY_OF_MONTH] = startTime[Calendar.DAY_OF_MONTH]
        // Both bounds are inclusive and Calendar compares instants, so an active time equal to the
        // start or the end is kept.
        if (activeTime >= startTime && activeTime <= endTime) {
            val matchedTime =
                Time().apply {
                    dateTime = activeTime.time
                }
            times.add(matchedTime)
        }
    }

    return times
}

private fun isActiveTime(activeTimes: List<Time>, startTime: Date): Boolean {
    for (time in activeTimes) {
        if (time.dateTime == startTime) {
            return true
        }
    }
    return false
}

/**
 * Splits each [ScheduleItem]'s time range into chunks of its session type's default time length,
 * limited to the [activeTimes] that fall between the item's start and its bookable end.
 *
 * When [apptStartByBookTime] is false, one item is returned per schedule item, with its bookable
 * end limited to the last matching active time.
 */
fun List<ScheduleItem>.splitByTimeLength(activeTimes: List<Time>?, apptStartByBookTime: Boolean) : List<ScheduleItem> {
    var for_list = mutableListOf<ScheduleItem>()

    // Null or empty active times give an empty result even when items exist, because no item could
    // match.
    if (activeTimes == null || activeTimes.isEmpty()) {
        return for_list;
    }

    for (it in this) {
        val scheduleItemBuilder = it.builder
        val bookEndDateTime = it.bookableEndDateTime

        // A missing session type or default length becomes 0 minutes. For example, 30 gives
        // 30*60*1000 = 1,800,000 ms.
        val timeLength: Int? = it.sessionType?.defaultTimeLength ?: 0
        val timeLengthMillis = timeLength!! * 60 * 1000

        var validActiveTimes: List<Time>
        // Without a start or a bookable end there are no valid times, so the isEmpty check below
        // drops the item.
        if (it.startDateTime == null || bookEndDateTime == null) {
            validActiveTimes = ArrayList()
        } else {
            validActiveTimes = getActiveSessionTimesForItem(
                it.startDateTime,
                bookEndDateTime,
                activeTimes
            )
        }

        if (!validActiveTimes.isEmpty()) {
            var startDate: Date
            var endDate: Date
            var scheduleItemActiveTimes: List<Time>
            var chunkEndDate: Date
            if (apptStartByBookTime) {
                // chunk the item by the session type's default time length

                val first = validActiveTimes.get(0)
                // Chunking starts at the first valid time in list order, which already carries the
                // item's start date.
                startDate = first.dateTime

                endDate = it.bookableEndDateTime!!

                // With 30 minutes, a range of 09:00 to 10:00 and active times 09:00, 09:30 and
                // 10:00, chunks start at 09:00, 09:30 and 10:00, giving bookable ends 09:30, 10:00
                // and 10:00. Then 10:30 passes the bookable end and stops the loop.
                while (startDate.compareTo(endDate) <= 0) {
                    // The same builder serves every chunk of the item. Start, end and bookable end
                    // are all set again before each build().
                    scheduleItemBuilder.setStartDateTimeString(DateFormats.ISO_DATETIME_FORMAT.format(startDate))
                    val divider: Long = timeLengthMillis.toLong()
                    val chunkEndTime = startDate.time + divider
                    chunkEndDate =
                        Date(chunkEndTime)
                    scheduleItemBuilder.setEndDateTimeString(
                        DateFormats.ISO_DATETIME_FORMAT.format(
                            chunkEndDate
                        )
                    )
                    if (bookEndDateTime?.before(chunkEndDate) == true) {
                        // the chunk ends after the bookable end, so only look for active times up to it
                        scheduleItemActiveTimes = getActiveSessionTimesForItem(
                            startDate,
                            bookEndDateTime,
                            validActiveTimes
                        )
                    } else {
                        scheduleItemActiveTimes = getActiveSessionTimesForItem(
                            startDate,
                            chunkEndDate,
                            validActiveTimes
                        )
                    }
                    // A chunk with no active time adds nothing, but startDate still moves on by
                    // the session length below.
                    if (!scheduleItemActiveTimes.isEmpty()) {
                        val scheduleItemActiveTime = scheduleItemActiveTimes.get(0)
                        var chunkStartDate = startDate
                        // For example, a 09:00–09:30 chunk whose first active time is 09:10
                        // becomes 09:10–09:40, and its active times are recomputed over that
                        // window.
                        if (startDate.before(scheduleItemActiveTime.dateTime)) {
                            // move the chunk to start at the first active time inside it
                            chunkStartDate = scheduleItemActiveTime.dateTime
                            scheduleItemBuilder.setStartDateTimeString(
                                DateFormats.ISO_DATETIME_FORMAT.format(
                                    chunkStartDate
                                )
                            )
                            val time: Long = timeLengthMillis.toLong()
                            chunkEndDate = Date(chunkStartDate.time + time)
                            scheduleItemBuilder.setEndDateTimeString(
                                DateFormats.ISO_DATETIME_FORMAT.format(
                                    chunkEndDate
                                )
                            )
                            scheduleItemActiveTimes =
                                getActiveSessionTimesForItem(
                                    scheduleItemActiveTime.dateTime,
                                    chunkEndDate,
                                    validActiveTimes
                                )
                        }

                        // use the last active time of the chunk as the bookable end while it is
                        // not after the item's bookable end
                        val bookEndTime =
                            scheduleItemActiveTimes[scheduleItemActiveTimes.size - 1]
                                .dateTime
                        // If the chunk's last active time lies past the item's bookable end, the
                        // unshifted startDate is used instead.
                        if (it.bookableEndDateTime != null && it.bookableEndDateTime
                                .compareTo(bookEndTime) >= 0
                        ) {
                            scheduleItemBuilder.setBookableEndDateTimeString(
                                DateFormats.ISO_DATETIME_FORMAT.format(
                                    bookEndTime
                                )
                            )
                        } else {
                            scheduleItemBuilder.setBookableEndDateTimeString(
                                DateFormats.ISO_DATETIME_FORMAT.format(
                                    startDate
                                )
                            )
                        }
                        for_list.add(scheduleItemBuilder.build())
                        // The next chunk is measured from the shifted start, so a shift to 09:10
                        // makes the next chunk start at 09:40.
                        startDate = chunkStartDate
                    }
                    // A zero or negative length would leave startDate unchanged, so the loop stops
                    // after one pass.
                    if (divider <= 0L) {
                        break
                    }
                    val midpointTime = startDate.time + divider
                    startDate = Date(midpointTime)
                }
            } else {
                // the user chooses the start time, the session is not chunked
                if (it.bookableEndDateTime != null) {
                    // This is the last valid time in list order. For example, a bookable end of
                    // 10:00 with a last active time of 09:45 gives a bookable end of 09:45.
                    val lastValidActiveTime =
                        validActiveTimes[validActiveTimes.size - 1]
                            .dateTime
                    // set the book endTime as the last possible start time
                    if (it.bookableEndDateTime.after(lastValidActiveTime)) {
                        scheduleItemBuilder.setBookableEndDateTimeString(
                            DateFormats.ISO_DATETIME_FORMAT.format(
                                lastValidActiveTime
                            )
                        )
                    }
                    // the end time is the bookable end plus the session's default time length
                    val endTime2 = it.bookableEndDateTime.time + timeLengthMillis
                    // The end uses the item's original bookable end, not the limited one. With 30
                    // minutes, a 10:00 bookable end gives an end of 10:30 even when the bookable
                    // end was set to 09:45.
                    val bookableEndTime = Date(endTime2)
                    scheduleItemBuilder.setEndDateTimeString(
                        DateFormats.ISO_DATETIME_FORMAT.format(
                            bookableEndTime
                        )
                    )
                }
                // The item is added even when its bookable end is null, and then no end or
                // bookable end is set on the builder here.
                for_list.add(scheduleItemBuilder.build())
            }
        }
    }

    return for_list
}
