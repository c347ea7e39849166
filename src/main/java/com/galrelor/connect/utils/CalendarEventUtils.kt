package com.galrelor.connect.utils

import com.weldaza.fma.model.ClassData
import com.weldaza.fma.util.CalendarHelper

/** Calendar events of booked classes (the legacy XML class data). */
object CalendarEventUtils {

    /** The class as a calendar event: its name, start and end, and its location's address. */
    @JvmStatic
    fun toCalendarEvent(classData: ClassData): CalendarHelper.CalendarEvent = CalendarHelper.CalendarEvent().apply {
        title = classData.classDescription?.name
        description = classData.classDescription?.description
        startDate = classData.startDateTime
        endDate = classData.endDateTime
        location = classData.location?.let { listOfNotNull(it.name, it.address, it.city).joinToString(", ") }
    }
}
