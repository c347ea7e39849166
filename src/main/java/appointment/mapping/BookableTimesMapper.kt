/*
 * Turns staff bookable time ranges into ScheduleItem entries, and those into display times.
 * toScheduleItems parses the active times into time-of-day milliseconds, matches each staff id
 * against the staff list and derives the appointment length in milliseconds. For every date range
 * it finds the first start with nextBookableTime, checks the range with fitsDuration and records
 * an item. When start-by-book-time is on, expandBookableTimes replaces the active times with
 * back-to-back slots. toTimes and formatTimes turn an item's times into display strings.
 */
package appointment.mapping

import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Staff
import com.weldaza.fma.model.Time
import com.weldaza.fma.util.DateFormats as DateUtil
import org.apache.commons.lang3.time.FastDateFormat
import com.galrelor.domain.AppointmentBookableTimes
import com.galrelor.domain.apiModels.StaffBookableTimeRangesResponse
import dateformat.DateFormats as IsoDateFormats
import app.datetime.copyDatePart
import app.extensions2.parseDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Null dates are stored as null strings; present ones are written in ISO date-time form.
 */
private fun MutableList<ScheduleItem>.addScheduleItem(
    staff: Staff,
    sessionType: SessionType,
    firstBookableDate: Date?,
    finalEndDate: Date?,
    lastBookableDate: Date?,
    location: Location?,
    staffDuration: Int,
    fullActiveTimes: List<Long>
) {
    add(
        ScheduleItem(
            staff = staff,
            sessionType = sessionType,
            startDateTimeString = firstBookableDate?.let { DateUtil.formatIsoDateTime(it) },
            endDateTimeString = finalEndDate?.let { DateUtil.formatIsoDateTime(it) },
            bookableEndDateTimeString = lastBookableDate?.let { DateUtil.formatIsoDateTime(it) },
            location = location,
            staffDuration = staffDuration,
            activeTimes = fullActiveTimes
        )
    )
}

/**
 * Each entry is parsed as a time of day. An unparseable one becomes 0 instead of being dropped, so
 * the output has one value per input.
 */
private fun List<String>?.toMillisList(): List<Long> {
    return this?.map {
        val timeParser = FastDateFormat.getInstance("HH:mm:ss")
        val date = it.parseDate(timeParser)
        date?.time ?: 0
    } ?: listOf()
}

/**
 * The upper bound is the item's bookable end, which is the last allowed start. An active time is
 * kept only if it falls between the start and that last start once copyDatePart has paired it with
 * the start's date.
 */
internal fun toTimes(scheduleItem: ScheduleItem): List<Time> =
    mutableListOf<Time>().apply {
        val startDate = scheduleItem.startDateTimeString?.parseDate(IsoDateFormats.ISO_DATETIME_FORMAT)
        val finalEndDate =
            scheduleItem.bookableEndDateTimeString?.parseDate(IsoDateFormats.ISO_DATETIME_FORMAT)

        scheduleItem.activeTimes?.forEach {
            val datePartCopied = it.copyDatePart(startDate)
            if (datePartCopied < startDate) return@forEach
            if (datePartCopied > finalEndDate) return@forEach
            add(Time().apply { dateTime = datePartCopied })
        }
    }


/**
 * Produces back-to-back slot starts: each search resumes where the previous slot ends, and a start
 * is kept only if its slot finishes by endDateTime. Example: active times 9:00, 9:30, 10:00, 10:30
 * and 11:00, 45 minutes, range 9:00 to 11:00. 9:00 is kept (ends 9:45), and the search from 9:45
 * finds 10:00 (ends 10:45, kept). From 10:45 it finds 11:00, which would end at 11:45, so it is
 * skipped and the loop stops.
 */
internal fun expandBookableTimes(
    startDateTime: Date?,
    endDateTime: Date?,
    fullActiveTimes: List<Long>,
    durationLong: Long,
): List<Long> {
    var currStartDate = startDateTime

    val list: MutableList<Date> = mutableListOf()
    while (true) {
        val nextStartDate = nextBookableTime(currStartDate, fullActiveTimes) ?: break
        val possibleEndDate = Date(nextStartDate.time + durationLong)

        if (possibleEndDate <= endDateTime) {
            list.add(nextStartDate)
        }

        // Stops once a slot reaches the end. A null end counts as 0, so the loop stops after the
        // first slot.
        // A slot with no length also stops it, as the next search would return the same time.
        if (possibleEndDate.time >= (endDateTime?.time ?: 0) || durationLong <= 0) {
            break
        }

        currStartDate = possibleEndDate
    }

    return list.map { it.time }
}

/**
 * Adds the minutes to the current Calendar rather than multiplying. The result is normally minutes
 * times 60,000, so 45 gives 2,700,000. It follows the calendar if its offset shifts within that
 * span.
 */
private fun minutesFromNow(durationInMinutes: Int): Long {
    val now = Calendar.getInstance()
    val endDate = (now.clone() as Calendar).apply {
        add(Calendar.MINUTE, durationInMinutes)
    }.time

    return endDate.time - now.time.time
}

/**
 * Finds the first bookable time of day at or after the time of day of [date].
 */
private fun nextBookableTime(date: Date?, listOfBookableTimes: List<Long>): Date? {
    // Reducing the date to its time of day makes it comparable with the time-of-day active times.
    // A null or unparseable date yields 0, which matches the earliest entry.
    val time = date
        .takeIf { it != null }
        ?.let { DateUtil.formatTime(it) }
        ?.parseDate(IsoDateFormats.ISO_TIME_FORMAT)
        ?.time ?: 0
    // find takes the first match in list order, so this is the next time only when the list is
    // sorted ascending.
    return listOfBookableTimes
        .find { it == time || it > time }
        ?.copyDatePart(date)
}

/**
 * Whether both dates are set and at least [duration] apart.
 */
private fun fitsDuration(startDateTime: Date?, endDateTime: Date?, duration: Long): Boolean {
    val originalStartTimeInterval = (startDateTime?.time) ?: 0
    val lastPossibleStartTimeInterval = (endDateTime?.time) ?: 0

    // Example: a 9:00 start and a 10:00 end are 3,600,000 ms apart. That is enough for 45 minutes
    // (2,700,000 ms), so this returns true; 75 minutes returns false.
    return !(originalStartTimeInterval.toInt() == 0 ||
            lastPossibleStartTimeInterval.toInt() == 0 ||
            lastPossibleStartTimeInterval - originalStartTimeInterval < duration)
}

internal fun StaffBookableTimeRangesResponse.toBookableTimes(location: Location): AppointmentBookableTimes {
    return AppointmentBookableTimes(
        location = location,
        staffAppointmentTypes = staffAppointmentTypes,
        bookableTimeRanges = bookableTimeRanges,
        activeTimes = activeTimes
    )
}

/**
 * Maps the BookableTimes item to Schedule Items.
 */
internal fun AppointmentBookableTimes.toScheduleItems(
    sessionType: SessionType,
    allStaffList: List<StaffEntity>,
    isApptStartByBookTime: Boolean
): List<ScheduleItem> {
    val items = mutableListOf<ScheduleItem>()

    val fullActiveTimes = this.activeTimes.toMillisList()

    this.bookableTimeRanges?.forEach { entry ->
        val bookableTimeRanges = entry.value
        // Map keys are staff ids as strings; a non-numeric key makes toLong throw.
        val staff = Staff().apply { id = entry.key.toLong() }

        val staffEntity = allStaffList.find { it.id == staff.id }?.also { server ->
            staff.name = server.name
            staff.firstName = server.firstName
            staff.lastName = server.lastName
            // Masked staff keep their names but get a blank image and bio.
            staff.imageUrl = if (server.isMaskStaff) "" else server.imageUrl
            staff.bio = if (server.isMaskStaff) "" else server.bio
        }

        // Only the first appointment type listed for this staff member sets the duration; if there
        // is none, the duration is 0.
        val staffDuration = this.staffAppointmentTypes
            ?.entries
            ?.find { it.key == staff.id.toString() }
            ?.value
            ?.firstOrNull()
            ?.duration ?: 0

        // Calculate duration of service by setting staff duration int value to now, then
        // add staff duration minutes to now and get difference in time as long value
        val durationLong = minutesFromNow(staffDuration)

        // Ranges for staff missing from allStaffList produce no items.
        if (staffEntity != null) {
            bookableTimeRanges?.forEach {
                for (dateRange in it.value.orEmpty()) {
                    // Parse start and end date times
                    val startDateTime =
                        dateRange.startDateTime.parseDate(IsoDateFormats.ISO_DATETIME_FORMAT)
                    val finalEndDateTime =
                        dateRange.endDateTime.parseDate(IsoDateFormats.ISO_DATETIME_FORMAT)

                    // Setup SessionStartTime
                    val firstStartDateTime =
                        nextBookableTime(startDateTime, fullActiveTimes)

                    // Get Last Bookable Time
                    // This end time accounts for subtracting the duration time
                    // to mark an end time (last bookable time) for the client
                    val interval = finalEndDateTime?.time?.minus(durationLong)
                    // A missing end gives a last start at epoch zero.
                    val lastStartDateTime = Date(interval ?: 0L)

                    // Check that duration fits before adding it to list of items
                    val bookableTimeFitsDuration = fitsDuration(
                        firstStartDateTime,
                        finalEndDateTime,
                        durationLong
                    )
                    // The check measures from the first bookable start, not the range start, so a
                    // range whose active times begin late can be rejected.
                    if (bookableTimeFitsDuration) {
                        items.addScheduleItem(
                            staff,
                            sessionType,
                            firstStartDateTime,
                            finalEndDateTime,
                            lastStartDateTime,
                            this.location,
                            staffDuration,
                            if (isApptStartByBookTime) expandBookableTimes(
                                startDateTime,
                                finalEndDateTime,
                                fullActiveTimes,
                                durationLong
                            )
                            else fullActiveTimes
                        )
                    }
                }
            }
        }
    }

    return items
}

// Mapping Time to formatted string
internal fun List<Time>?.formatTimes(): List<String> {
    // Times render as hour and minutes with a lowercased marker, such as "9:30 am" in an English
    // locale; a null list gives an empty list.
    val sdf = SimpleDateFormat(
        "h:mm a", Locale.getDefault()
    )

    return this?.map { time -> time.dateTime }?.map {
        sdf.format(it).lowercase(Locale.getDefault())
    } ?: emptyList()
}
