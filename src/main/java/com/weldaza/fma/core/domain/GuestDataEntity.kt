/*
 * Carries whether a booking is guest-only plus an optional guest list, and can be passed between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel form a matched
 * pair: the reader consumes values in exactly the order the writer produced them. Guests are
 * written inline through GuestEntity's own parcel methods rather than as a nested Parcelable.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable

class GuestDataEntity(
    val guestOnlyBooking: Boolean,
    val guests: List<GuestEntity>?
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuestDataEntity) return false

        if (guestOnlyBooking != other.guestOnlyBooking) return false
        if (guests != other.guests) return false

        return true
    }

    override fun hashCode(): Int {
        var result = guestOnlyBooking.hashCode()
        result = 31 * result + (guests?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GuestDataEntity(guestOnlyBooking=$guestOnlyBooking, guests=$guests)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout is: flag int, presence int (0 for null list, 1 otherwise), size, then each guest; for
     * example true with two guests writes 1, 1, 2 and two guest records, while false with null
     * writes 0, 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (guestOnlyBooking) 1 else 0)

        if (guests == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(guests.size)
            guests.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GuestDataEntity> = object : Parcelable.Creator<GuestDataEntity> {
            override fun createFromParcel(source: Parcel): GuestDataEntity {
                val guestOnlyBooking = source.readInt() != 0

                // The presence int keeps null and empty apart: an empty list writes 1, 0 and comes
                // back as an empty list, not null.
                val guests = if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    mutableListOf<GuestEntity>().apply {
                        repeat(size) {
                            add(GuestEntity.CREATOR.createFromParcel(source))
                        }
                    }
                }

                return GuestDataEntity(
                    guestOnlyBooking,
                    guests
                )
            }

            override fun newArray(size: Int): Array<GuestDataEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
