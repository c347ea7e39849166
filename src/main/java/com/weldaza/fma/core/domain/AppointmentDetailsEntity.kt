/*
 * Holds an appointment's type, visit id, status, cancellability and notes, and flattens them into
 * an Android Parcel. writeToParcel writes the fields in a fixed order, and createFromParcel reads
 * them back in that same order.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable

data class AppointmentDetailsEntity(
    val appointmentTypeId: Int,
    val visitDataId: Long,
    val visitStatus: SessionState,
    val cancellabilityStatus: SelectionResult,
    val notes: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Parcel reads are positional, so any reordering or new field here must be mirrored in
            // createFromParcel, or later reads return wrong values.
            writeInt(appointmentTypeId)
            writeLong(visitDataId)
            writeParcelable(visitStatus, flags)
            writeParcelable(cancellabilityStatus, flags)
            writeString(notes)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentDetailsEntity> = object : Parcelable.Creator<AppointmentDetailsEntity> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // Both nested values are read with this class's class loader, and the non-null
                // assertions throw if the parcel holds null in those positions.
                AppointmentDetailsEntity(
                    appointmentTypeId = readInt(),
                    visitDataId = readLong(),
                    visitStatus = readParcelable(
                        AppointmentDetailsEntity::class.java.classLoader
                    )!!,
                    cancellabilityStatus = readParcelable(
                        AppointmentDetailsEntity::class.java.classLoader
                    )!!,
                    notes = readString()!!
                )
            }

            override fun newArray(size: Int): Array<AppointmentDetailsEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
