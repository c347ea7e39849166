/*
 * Waitlist status as a Parcelable: either a waitlisting entry or none. Waitlist hands all writing
 * to WaitlistingEntity, which writes its id and position, while WaitlistNone writes only an int
 * marker. Neither writes which subclass it is, so the reader must use the creator matching the
 * writer.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable

sealed class WaitlistState2: Parcelable {
    data class Waitlist(val entity: WaitlistingEntity): WaitlistState2() {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            entity.writeToParcel(dest, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Waitlist> {
            override fun createFromParcel(parcel: Parcel): Waitlist {
                // Reads the long and int in the order WaitlistingEntity wrote them, then wraps the
                // result.
                return Waitlist(WaitlistingEntity.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Waitlist?> {
                return arrayOfNulls(size)
            }
        }
    }

    object WaitlistNone : WaitlistState2() {
        /**
         * JvmField makes CREATOR a static field, as the Parcelable framework expects.
         */
        @JvmField
        final val CREATOR = object : Parcelable.Creator<WaitlistNone> {
            override fun createFromParcel(parcel: Parcel): WaitlistNone {
                // Consume the marker written by writeToParcel
                parcel.readInt()
                return WaitlistNone
            }

            override fun newArray(size: Int): Array<WaitlistNone?> = arrayOfNulls(size)
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
        override fun describeContents(): Int = 0
    }
}
