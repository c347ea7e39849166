/*
 * Parcelable waitlist entry holding an id and a position. The id is written as a long and then the
 * position as an int, and createFromParcel reads them back in that same order.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable

data class WaitlistingEntity(
    val id: Long,
    val position: Int,
): Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WaitlistingEntity> {
        override fun createFromParcel(parcel: Parcel): WaitlistingEntity {
            return WaitlistingEntity(parcel.readLong(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<WaitlistingEntity?> {
            return arrayOfNulls(size)
        }
    }
}
