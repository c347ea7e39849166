/*
 * Carries one guest's booking id, name, reserved spot and cancellability status as nullable
 * strings and lets Android components pass them through a Parcel. writeToParcel writes the four
 * fields in declaration order, and GuestEntityCreator reads them back in that same order. CREATOR
 * is the static field the platform looks up to rebuild instances.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Model class for a guest
 */
data class GuestEntity(
    val bookingId: String?,
    val name: String?,
    val reservedSpot: String?,
    val cancellabilityStatus: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookingId)
        dest.writeString(name)
        dest.writeString(reservedSpot)
        dest.writeString(cancellabilityStatus)
    }

    class GuestEntityCreator : Parcelable.Creator<GuestEntity> {
        override fun createFromParcel(parcel: Parcel): GuestEntity {
            return GuestEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GuestEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuestEntity> = GuestEntityCreator()
    }
}
