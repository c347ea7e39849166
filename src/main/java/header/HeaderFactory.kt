/*
 * Builds a HeaderState from a class type, an appointment or a class schedule by reading each
 * source's name, start, location and staff, with any missing part left null. Single days use the
 * short weekday format and times go through DateFormatUtil.formatTime, so all three headers read
 * alike.
 */
package header

import android.content.Context
import app.date.DateFormatUtil
import app.date.DateFormats
import com.galrelor.domain.ClassTypeObject
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule

/**
 * Builds the [HeaderState] of the item a purchase is made for, with the same parts the booking
 * header shows: name, day, start time, location and staff.
 */
object HeaderFactory {

    /**
     * The location comes from the studio name of the class type's location, not from a location
     * name as in the other two.
     */
    fun fromClassType(classType: ClassTypeObject, context: Context): HeaderState = HeaderState(
        title = classType.name,
        date = classType.startDateTime?.format(DateFormats.weekdayShortDayFormat),
        time = DateFormatUtil.formatTime(classType.startDateTime?.toLocalTime()),
        location = classType.location?.studioName,
        staffName = classType.staff?.name,
    )

    /**
     * The title is the session type's name, and the date and time both come from the local start
     * date-time.
     */
    fun fromAppointment(appointment: Appointment, context: Context): HeaderState = HeaderState(
        title = appointment.sessionType?.name,
        date = appointment.localStartDateTime?.format(DateFormats.weekdayShortDayFormat),
        time = DateFormatUtil.formatTime(appointment.localStartDateTime?.toLocalTime()),
        location = appointment.location?.name,
        staffName = appointment.staff?.name,
    )

    /**
     * The date is a range from the schedule's local start date to its end date rather than a
     * single day.
     */
    fun fromClassSchedule(schedule: ClassSchedule, context: Context): HeaderState = HeaderState(
        title = schedule.classDescription?.name,
        date = DateFormatUtil.formatDateRange(schedule.localStartDate, schedule.localEndDate),
        time = DateFormatUtil.formatTime(schedule.localStartTime),
        location = schedule.location?.name,
        staffName = schedule.staff?.name,
    )
}
