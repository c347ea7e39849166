/*
 * Appointment add-on service value that Android can carry in a Parcel: writeToParcel writes the
 * seven fields in declaration order and Creator.createFromParcel reads them back in that same
 * order, so both must change together. CREATOR exposes the Creator as the static field Parcelable
 * requires.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

import android.os.Parcel
import android.os.Parcelable

data class AppointmentAddOnService(
    val standardId: String,
    val name: String,
    val description: String,
    val serviceCategoryId: String,
    val durationInMinutes: Int,
    val isBookableOnline: Boolean,
    val staffSpecificationIds: List<String>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(standardId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(serviceCategoryId)
        parcel.writeInt(durationInMinutes)
        // The Boolean is stored as an Int, 1 for true and 0 for false; reading treats any non-zero
        // value as true.
        parcel.writeInt(if (isBookableOnline) 1 else 0)
        parcel.writeStringList(staffSpecificationIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AppointmentAddOnService> {
        /**
         * Reads must match the write order exactly; each !! throws if a string or list reads back
         * as null.
         */
        override fun createFromParcel(parcel: Parcel): AppointmentAddOnService {
            return AppointmentAddOnService(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<AppointmentAddOnService?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentAddOnService> = Creator()
    }
}
