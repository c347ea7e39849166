/*
 * Represents who leads a session as a Parcelable sealed type: either no staff, or a StaffEntity in
 * a named, assistant or substitute role. Each subtype writes its own parcel layout and has its own
 * CREATOR, so a parcel must be read with the creator of the subtype that wrote it. The three
 * staffed roles write identical bytes, so the parcel alone does not record which role it held.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable

sealed class StaffRole: Parcelable {
    object NoStaff : StaffRole(){
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // createFromParcel reads this int back and discards it, which keeps the reader's
            // position aligned with what was written.
            dest.writeInt(1);
        }

        // Singleton: the parcel only carries a marker int.
        @JvmField
        val CREATOR: Parcelable.Creator<NoStaff> = object : Parcelable.Creator<NoStaff> {
            override fun createFromParcel(parcel: Parcel): NoStaff {
                parcel.readInt()
                // Returns the shared object rather than a new instance, so identity checks against
                // NoStaff still hold after unparceling.
                return NoStaff
            }

            override fun newArray(size: Int): Array<NoStaff?> {
                return arrayOfNulls(size)
            }
        }
    }
    data class Named(val staff: StaffEntity) : StaffRole(), Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes only the StaffEntity fields. The role is restored by whichever CREATOR reads
            // the parcel.
            staff.writeToParcel(parcel, flags)
        }
        /**
         * Naming the companion CREATOR emits the static CREATOR field that Android looks up on
         * Parcelable classes.
         */
        companion object CREATOR : Parcelable.Creator<Named> {
            override fun createFromParcel(parcel: Parcel): Named {
                // Reads back the same StaffEntity layout that writeToParcel wrote, with nothing
                // before or after it.
                return Named(StaffEntity.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Named?> {
                return arrayOfNulls(size)
            }
        }
    }
    data class Assistant(val staff: StaffEntity) : StaffRole(), Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            staff.writeToParcel(parcel, flags)
        }
        companion object CREATOR : Parcelable.Creator<Assistant> {
            override fun createFromParcel(parcel: Parcel): Assistant {
                return Assistant(StaffEntity.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Assistant?> {
                return arrayOfNulls(size)
            }
        }
    }
    data class Substitute(val staff: StaffEntity) : StaffRole(), Parcelable{
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            staff.writeToParcel(parcel, flags)
        }
        companion object CREATOR : Parcelable.Creator<Substitute> {
            override fun createFromParcel(parcel: Parcel): Substitute {
                return Substitute(StaffEntity.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Substitute?> {
                return arrayOfNulls(size)
            }
        }
    }
}
