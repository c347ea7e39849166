/*
 * Holds one class schedule entry as a Serializable, Parcelable value: its classes, clients,
 * messages, seven weekday flags and four date-time strings. At construction, initializers parse
 * those strings into Date and java.time values and turn the weekday flags into
 * name-to-Calendar-constant maps, so derived values are computed once per instance. Builder
 * accepts partial, nullable input and fills defaults before calling the constructor. writeToParcel
 * and Creator.createFromParcel must handle the same fields in the same order, and nullable Ints
 * and location carry a leading 0/1 presence flag.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import com.weldaza.fma.util.DateFormats.getFullWeekdayName
import com.weldaza.fma.util.DateFormats.getShortWeekdayName
import app.extensions2.parseDate
import app.extensions2.parseLocalDate
import app.extensions2.parseLocalTime
import dateformat.DateFormats as IsoDateFormats
import java.io.Serializable
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date

/**
 * As a data class, equals, hashCode, toString and copy use only these constructor parameters; the
 * derived vals in the body take no part in them.
 */
data class ClassSchedule(

        val classes: List<ClassData>,
        val clients: List<Client>,
        val messages: List<String>,
        val action: String? = null,
        val semesterId: Int? = null,
        val id: Int? = null,
        val isAvailable: Boolean,
        val classDescription: ClassDescription? = null,
        val daySunday: Boolean,
        val dayMonday: Boolean,
        val dayTuesday: Boolean,
        val dayWednesday: Boolean,
        val dayThursday: Boolean,
        val dayFriday: Boolean,
        val daySaturday: Boolean,
        val startDateString: String? = null,
        val endDateString: String? = null,
        val startTimeString: String? = null,
        val endTimeString: String? = null,
        val staff: Staff? = null,
        val location: Location? = null,
        val courseScheduleStandardId: String? = null,
        val staffStandardId: String? = null

) : Serializable, Parcelable {

    /**
     * All four Date fields use the same date-time pattern, so even the time fields must arrive as
     * full date-time strings; a null string yields null without calling the parser.
     */
    val startDate: Date? =
        startDateString?.parseDate(IsoDateFormats.ISO_DATETIME_FORMAT)

    val endDate: Date? =
        endDateString?.parseDate(IsoDateFormats.ISO_DATETIME_FORMAT)

    val startTime: Date? =
        startTimeString?.parseDate(IsoDateFormats.ISO_DATETIME_FORMAT)

    val endTime: Date? =
        endTimeString?.parseDate(IsoDateFormats.ISO_DATETIME_FORMAT)

    /**
     * The local variants parse the same strings with ISO_DATE_TIME and keep only the date part, or
     * only the time part in the time fields below.
     */
    val localStartDate: LocalDate? =
        startDateString?.parseLocalDate(DateTimeFormatter.ISO_DATE_TIME)

    val localEndDate: LocalDate? =
        endDateString?.parseLocalDate(DateTimeFormatter.ISO_DATE_TIME)

    val localStartTime: LocalTime? =
        startTimeString?.parseLocalTime(DateTimeFormatter.ISO_DATE_TIME)

    val localEndTime: LocalTime? =
        endTimeString?.parseLocalTime(DateTimeFormatter.ISO_DATE_TIME)

    /**
     * Null when there is no start date; a missing start time falls back to LocalTime.MIN, which is
     * midnight, so a day with no set time still gets a date-time.
     */
    val startDateTime: LocalDateTime? =
        localStartDate?.atTime(localStartTime ?: LocalTime.MIN)

    /**
     * Maps each enabled day's short name to its Calendar constant in Sunday-first order, because
     * mapOf keeps insertion order. For example, with only dayMonday and dayWednesday set, the map
     * holds two entries with values 2 and 4; with no day set, it is empty.
     */
    val daysOfWeekString: Map<String, Int> = run {
        val dayMap = mapOf(
                getShortWeekdayName(Calendar.SUNDAY) to if (daySunday) Calendar.SUNDAY else null,
                getShortWeekdayName(Calendar.MONDAY) to if (dayMonday) Calendar.MONDAY else null,
                getShortWeekdayName(Calendar.TUESDAY) to if (dayTuesday) Calendar.TUESDAY else null,
                getShortWeekdayName(Calendar.WEDNESDAY) to if (dayWednesday) Calendar.WEDNESDAY else null,
                getShortWeekdayName(Calendar.THURSDAY) to if (dayThursday) Calendar.THURSDAY else null,
                getShortWeekdayName(Calendar.FRIDAY) to if (dayFriday) Calendar.FRIDAY else null,
                getShortWeekdayName(Calendar.SATURDAY) to if (daySaturday) Calendar.SATURDAY else null

        )
        // Days whose flag is false have null values in dayMap and are dropped here, so only
        // enabled days reach the result.
        val filteredDays = mutableMapOf<String, Int?>()
        // Here we build a dict with the positions and respective name of the days of the week
        dayMap.forEach { (key, value) ->
            if (value != null) {
                filteredDays[key] = value
            }
        }

        // Every value left is non-null, so this only narrows the type to Int; the fallback of 0
        // never applies.
        filteredDays.mapValues { it.value ?: 0 }
    }

    /**
     * Same construction as daysOfWeekString, but keyed by full weekday names; the values and
     * Sunday-first order are identical.
     */
    val fullDaysOfWeekString: Map<String, Int> = run {
        val dayMap = mapOf(
                getFullWeekdayName(Calendar.SUNDAY) to if (daySunday) Calendar.SUNDAY else null,
                getFullWeekdayName(Calendar.MONDAY) to if (dayMonday) Calendar.MONDAY else null,
                getFullWeekdayName(Calendar.TUESDAY) to if (dayTuesday) Calendar.TUESDAY else null,
                getFullWeekdayName(Calendar.WEDNESDAY) to if (dayWednesday) Calendar.WEDNESDAY else null,
                getFullWeekdayName(Calendar.THURSDAY) to if (dayThursday) Calendar.THURSDAY else null,
                getFullWeekdayName(Calendar.FRIDAY) to if (dayFriday) Calendar.FRIDAY else null,
                getFullWeekdayName(Calendar.SATURDAY) to if (daySaturday) Calendar.SATURDAY else null

        )
        val filteredDays = mutableMapOf<String, Int?>()
        // Here we build a dict with the positions and respective name of the days of the week
        dayMap.forEach { (key, value) ->
            if (value != null) {
                filteredDays[key] = value
            }
        }

        filteredDays.mapValues { it.value ?: 0 }
    }

    /**
     * True whenever localStartTime is null, which includes a null startTimeString.
     */
    val isTbd: Boolean
        get() = localStartTime == null

    /**
     * Returns no special-content flags.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in Creator.createFromParcel; adding, removing or
     * reordering a field in only one of the two corrupts every field read after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count comes first so the reader knows how many elements follow.
        dest.writeInt(classes.size)
        for (c in classes) {
            // writeParcelable also records the element's class, so the reader must use
            // readParcelable with a class loader.
            dest.writeParcelable(c, flags)
        }
        dest.writeInt(clients.size)
        for (cl in clients) {
            // Clients are written bare, with no class name, so the reader has to call
            // Client.CREATOR directly.
            cl.writeToParcel(dest, flags)
        }
        // Written as a list, so the reader must use createStringArrayList.
        dest.writeStringList(messages)
        dest.writeString(action)
        // A 0/1 flag precedes the value so that null can be told apart from any real Int,
        // including 0.
        if (semesterId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(semesterId)
        }
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        // Booleans travel as 1 or 0 ints.
        dest.writeInt(if (isAvailable) 1 else 0)
        // classDescription goes through Java serialization, so the reader casts the result of
        // readSerializable.
        dest.writeSerializable(classDescription)
        dest.writeInt(if (daySunday) 1 else 0)
        dest.writeInt(if (dayMonday) 1 else 0)
        dest.writeInt(if (dayTuesday) 1 else 0)
        dest.writeInt(if (dayWednesday) 1 else 0)
        dest.writeInt(if (dayThursday) 1 else 0)
        dest.writeInt(if (dayFriday) 1 else 0)
        dest.writeInt(if (daySaturday) 1 else 0)
        dest.writeString(startDateString)
        dest.writeString(endDateString)
        dest.writeString(startTimeString)
        dest.writeString(endTimeString)
        // writeParcelable records a null marker itself, so staff needs no extra presence flag.
        dest.writeParcelable(staff, flags)
        // Location is written bare after a 0/1 flag, mirroring the read of Location.CREATOR.
        if (location == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            location.writeToParcel(dest, flags)
        }
        dest.writeString(courseScheduleStandardId)
        dest.writeString(staffStandardId)
    }

    /**
     * Checks whether any client reports a failed action; with no clients the result is false.
     */
    fun hasFailedAction(): Boolean = clients.any { it.isActionFailed() }

    /**
     * Every property is a nullable var, so callers can set fields one at a time in any order
     * before calling build.
     */
    class Builder(
            var classes: List<ClassData>? = null,
            var clients: List<Client>? = null,
            var messages: List<String>? = null,
            var action: String? = null,
            var semesterId: Int? = null,
            var id: Int? = null,
            var isAvailable: Boolean? = null,
            var classDescription: ClassDescription? = null,
            var daySunday: Boolean? = null,
            var dayMonday: Boolean? = null,
            var dayTuesday: Boolean? = null,
            var dayWednesday: Boolean? = null,
            var dayThursday: Boolean? = null,
            var dayFriday: Boolean? = null,
            var daySaturday: Boolean? = null,
            var startDateString: String? = null,
            var endDateString: String? = null,
            var startTimeString: String? = null,
            var endTimeString: String? = null,
            var staff: Staff? = null,
            var location: Location? = null,
            var courseScheduleStandardId: String? = null,
            var staffStandardId: String? = null
    ) {
        /**
         * Null lists become empty lists, and null Booleans become false through the == true
         * comparison; every other field passes through unchanged.
         */
        fun build() = ClassSchedule(
                classes = classes ?: emptyList(),
                clients = clients ?: emptyList(),
                messages = messages ?: emptyList(),
                action = action,
                semesterId = semesterId,
                id = id,
                isAvailable = isAvailable == true,
                classDescription = classDescription,
                daySunday = daySunday == true,
                dayMonday = dayMonday == true,
                dayTuesday = dayTuesday == true,
                dayWednesday = dayWednesday == true,
                dayThursday = dayThursday == true,
                dayFriday = dayFriday == true,
                daySaturday = daySaturday == true,
                startDateString = startDateString,
                endDateString = endDateString,
                startTimeString = startTimeString,
                endTimeString = endTimeString,
                staff = staff,
                location = location,
                courseScheduleStandardId = courseScheduleStandardId,
                staffStandardId = staffStandardId
        )
    }

    class Creator : Parcelable.Creator<ClassSchedule> {
        // Elements read from the parcel are passed on as they are, nulls included
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ClassSchedule {

            // The count written by writeToParcel says how many class elements follow.
            val lenC = parcel.readInt()
            val classes = ArrayList<ClassData?>(lenC)
            for (i in 0 until lenC) {
                // readParcelable can return null, so the list is typed with nullable elements and
                // is cast when the instance is built.
                classes.add(parcel.readParcelable<ClassData>(ClassSchedule::class.java.classLoader))
            }

            val lenCl = parcel.readInt()
            // Read with Client.CREATOR because the writer stored each client without a class name.
            val clients = ArrayList<Client>(lenCl)
            for (i in 0 until lenCl) {
                clients.add(Client.CREATOR.createFromParcel(parcel))
            }

            // The writer always passes the non-null messages list, so !! only fails on a parcel
            // not produced by writeToParcel.
            val messages = parcel.createStringArrayList()!!
            val action = parcel.readString()

            // Any non-zero flag means a value follows; a 0 flag means nothing more is read for
            // this field.
            val semesterId =
                    when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readInt()
                    }
            val id =
                    when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readInt()
                    }
            // Any non-zero int reads as true, matching the 1/0 written for each boolean.
            val isAvailable = parcel.readInt() != 0
            val classDescription = parcel.readSerializable() as ClassDescription?
            val daySunday = parcel.readInt() != 0
            val dayMonday = parcel.readInt() != 0
            val dayTuesday = parcel.readInt() != 0
            val dayWednesday = parcel.readInt() != 0
            val dayThursday = parcel.readInt() != 0
            val dayFriday = parcel.readInt() != 0
            val daySaturday = parcel.readInt() != 0
            val startDateString = parcel.readString()
            val endDateString = parcel.readString()
            val startTimeString = parcel.readString()
            val endTimeString = parcel.readString()
            // Reads back the null marker or the object that writeParcelable produced for staff.
            val staff = parcel.readParcelable<Staff>(ClassSchedule::class.java.classLoader)
            // The presence flag decides whether a Location body follows.
            val location = if (parcel.readInt() != 0) Location.CREATOR.createFromParcel(parcel) else null
            val courseScheduleStandardId = parcel.readString()
            val staffStandardId = parcel.readString()

            // The derived date and weekday fields are rebuilt here by the initializers rather than
            // read from the parcel.
            return ClassSchedule(
                    classes = classes as List<ClassData>,
                    clients = clients,
                    messages = messages,
                    action = action,
                    semesterId = semesterId,
                    id = id,
                    isAvailable = isAvailable,
                    classDescription = classDescription,
                    daySunday = daySunday,
                    dayMonday = dayMonday,
                    dayTuesday = dayTuesday,
                    dayWednesday = dayWednesday,
                    dayThursday = dayThursday,
                    dayFriday = dayFriday,
                    daySaturday = daySaturday,
                    startDateString = startDateString,
                    endDateString = endDateString,
                    startTimeString = startTimeString,
                    endTimeString = endTimeString,
                    staff = staff,
                    location = location,
                    courseScheduleStandardId = courseScheduleStandardId,
                    staffStandardId = staffStandardId
            )
        }

        /**
         * Supplies a typed array for the parceling framework, with every slot null.
         */
        override fun newArray(size: Int): Array<ClassSchedule?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassSchedule> = Creator()
    }
}
