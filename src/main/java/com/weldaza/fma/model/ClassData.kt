package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Date
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

/**
 * A class held in a class schedule's list (one XML Class element). Every property is set by the XML
 * class parser (lorrenor.parsers.ClassDataParser), under its Java-bean setter; a child the XML lacks
 * stays null. The booking summary reads its name (from the class description) and start time.
 */
@Parcelize
class ClassData : Parcelable, Serializable {
    @IgnoredOnParcel
    var classDescription: ClassDescription? = null

    @IgnoredOnParcel
    var startDateTime: Date? = null

    @IgnoredOnParcel
    var endDateTime: Date? = null

    @IgnoredOnParcel
    var clients: List<Client>? = null

    @IgnoredOnParcel
    var visits: List<Visit>? = null

    @IgnoredOnParcel
    var semesterId: Int? = null

    @IgnoredOnParcel
    var id: Int? = null

    @IgnoredOnParcel
    var classScheduleId: Int? = null

    @IgnoredOnParcel
    var webCapacity: Int? = null

    @IgnoredOnParcel
    var maxCapacity: Int? = null

    @IgnoredOnParcel
    var webBooked: Int? = null

    @IgnoredOnParcel
    var totalBooked: Int? = null

    @IgnoredOnParcel
    var totalBookedWaitlist: Int? = null

    @IgnoredOnParcel
    @set:JvmName("setIsWaitlistAvailable")
    var isWaitlistAvailable: Boolean? = null

    @IgnoredOnParcel
    @set:JvmName("setIsEnrolled")
    var isEnrolled: Boolean? = null

    @IgnoredOnParcel
    @set:JvmName("setIsCanceled")
    var isCanceled: Boolean? = null

    @IgnoredOnParcel
    @set:JvmName("setIsAvailable")
    var isAvailable: Boolean? = null

    @IgnoredOnParcel
    var substitute: Boolean? = null

    @IgnoredOnParcel
    var hideCancel: Boolean? = null

    @IgnoredOnParcel
    var active: Boolean? = null

    @IgnoredOnParcel
    var messages: List<String>? = null

    @IgnoredOnParcel
    var resource: Resource? = null

    @IgnoredOnParcel
    var staff: Staff? = null

    @IgnoredOnParcel
    var location: Location? = null

    @IgnoredOnParcel
    var action: String? = null

    companion object : Parceler<ClassData> {
        override fun ClassData.write(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(this)
        }

        override fun create(parcel: Parcel): ClassData = parcel.readSerializable() as ClassData
    }
}
