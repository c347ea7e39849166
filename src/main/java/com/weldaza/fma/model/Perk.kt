/*
 * Holds a Perkville perk with its point value and works out from its type string whether it earns
 * or redeems points. It passes between Android components as a Parcelable whose write and read
 * orders mirror each other.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A Perkville perk: a way to earn points or a reward to redeem them for.
 */
class Perk() : Parcelable {
    var id: Int = 0
    var points: Int = 0
    var title: String? = null
    var status: String? = null
    /**
     * Compared case-insensitively by isEarn and isRedeem; a null or any other value makes both
     * false.
     */
    var type: String? = null
    var canConnect: Boolean = false

    /** Perks of type "earn" give points. */
    val isEarn: Boolean get() = TYPE_EARN.equals(type, ignoreCase = true)

    /** Perks of type "redeem" take points. */
    val isRedeem: Boolean get() = TYPE_REDEEM.equals(type, ignoreCase = true)

    private constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        points = parcel.readInt()
        title = parcel.readString()
        status = parcel.readString()
        type = parcel.readString()
        // Booleans travel as an int: writeToParcel stores 1 or 0, and any nonzero value reads back
        // as true.
        canConnect = parcel.readInt() != 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(points)
        parcel.writeString(title)
        parcel.writeString(status)
        parcel.writeString(type)
        parcel.writeInt(if (canConnect) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        private const val TYPE_EARN = "earn"
        private const val TYPE_REDEEM = "redeem"

        @JvmField
        val CREATOR: Parcelable.Creator<Perk> = object : Parcelable.Creator<Perk> {
            override fun createFromParcel(parcel: Parcel) = Perk(parcel)
            override fun newArray(size: Int): Array<Perk?> = arrayOfNulls(size)
        }
    }
}
