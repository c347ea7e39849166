/*
 * Carries a staff member's identity, contact and profile details and role flags, and makes them
 * Parcelable by hand. writeToParcel writes the fields in a fixed order, and CREATOR reads them
 * back in exactly that order, so both must change together. The companion's createFromParcel only
 * delegates to CREATOR.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable

data class StaffEntity(
        val id: Long,
        val name: String,
        val firstName: String,
        val lastName: String,
        val email: String? = null,
        val imageUrl: String? = null,
        val gender: String? = null,
        val bio: String? = null,
        val sortOrder: Int = 0,
        val isAssistant: Boolean = false,
        val isReservationStaff: Boolean = false,
        val isAppointmentStaff: Boolean = false,
        val isMaskStaff: Boolean = false
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeString(name)
            writeString(firstName)
            writeString(lastName)
            // Nullable strings are written as they are, since writeString accepts null and
            // readString gives it back.
            writeString(email)
            writeString(imageUrl)
            writeString(gender)
            writeString(bio)
            writeInt(sortOrder)
            // Each Boolean goes out as an int, 1 or 0, and is restored with readInt() != 0.
            writeInt(if (isAssistant) 1 else 0)
            writeInt(if (isReservationStaff) 1 else 0)
            writeInt(if (isAppointmentStaff) 1 else 0)
            writeInt(if (isMaskStaff) 1 else 0)
        }
    }

    companion object {

        /** Reads a StaffEntity written by writeToParcel (StaffRole's creators read it this way). */
        fun createFromParcel(parcel: Parcel): StaffEntity = CREATOR.createFromParcel(parcel)

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<StaffEntity> {
            override fun newArray(size: Int): Array<StaffEntity?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): StaffEntity {
                return parcel.run {
                    // Null reads for name, firstName and lastName become empty strings, so these
                    // non-null properties never receive null.
                    StaffEntity(
                            id = readLong(),
                            name = readString().orEmpty(),
                            firstName = readString().orEmpty(),
                            lastName = readString().orEmpty(),
                            email = readString(),
                            imageUrl = readString(),
                            gender = readString(),
                            bio = readString(),
                            sortOrder = readInt(),
                            isAssistant = readInt() != 0,
                            isReservationStaff = readInt() != 0,
                            isAppointmentStaff = readInt() != 0,
                            isMaskStaff = readInt() != 0
                    )
                }
            }
        }
    }
}
