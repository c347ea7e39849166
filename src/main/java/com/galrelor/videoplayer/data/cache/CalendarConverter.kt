package com.galrelor.videoplayer.data.cache

import androidx.room.TypeConverter
import java.util.Calendar

/**
 * Stores a Calendar as its time in epoch milliseconds and reads it back.
 */
class CalendarConverter {

    @TypeConverter
    fun fromCalendar(calendar: Calendar?): Long? = calendar?.timeInMillis

    @TypeConverter
    fun toCalendar(millis: Long?): Calendar? = millis?.let {
        Calendar.getInstance().apply { timeInMillis = it }
    }
}
