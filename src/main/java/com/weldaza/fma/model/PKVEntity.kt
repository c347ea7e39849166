/*
 * Holds a member's Perkville account and passes it between Android components as a Parcelable. It
 * writes its seven fields in a fixed order, which the private Parcel constructor reads back.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The member's Perkville account: who they are, their status and their points balance.
 */
class PKVEntity() : Parcelable {
    var status: String? = null
    var firstName: String? = null
    var lastName: String? = null
    /**
     * Primitive ints default to 0, so an account that was never filled in reports its user id,
     * last location and balance as 0.
     */
    var userId: Int = 0
    var lastLocation: Int = 0
    var balance: Int = 0
    var email: String? = null

    /**
     * Must read in writeToParcel's order: three strings, then three ints, then email.
     */
    private constructor(parcel: Parcel) : this() {
        status = parcel.readString()
        firstName = parcel.readString()
        lastName = parcel.readString()
        userId = parcel.readInt()
        lastLocation = parcel.readInt()
        balance = parcel.readInt()
        email = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeInt(userId)
        parcel.writeInt(lastLocation)
        parcel.writeInt(balance)
        parcel.writeString(email)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PKVEntity> = object : Parcelable.Creator<PKVEntity> {
            override fun createFromParcel(parcel: Parcel) = PKVEntity(parcel)
            override fun newArray(size: Int): Array<PKVEntity?> = arrayOfNulls(size)
        }
    }
}
