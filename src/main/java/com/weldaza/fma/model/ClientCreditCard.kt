/*
 * Holds a stored card's type, holder, expiry and billing address as strings. It passes between
 * Android components as a Parcelable by writing the nine fields in a fixed order and reading them
 * back positionally into the constructor.
 */
package com.weldaza.fma.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A client's stored credit card as the legacy API returns it; only the last four digits are kept.
 */
data class ClientCreditCard(
    var cardType: String? = null,
    var lastFour: String? = null,
    var cardHolder: String? = null,
    var expMonth: String? = null,
    var expYear: String? = null,
    var address: String? = null,
    var city: String? = null,
    var state: String? = null,
    var postalCode: String? = null,
) : Parcelable, Serializable {

    /**
     * This order must match the reading order in createFromParcel, which feeds the constructor's
     * parameters in declaration order; a new field needs a write and a read in the same place.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardType)
        parcel.writeString(lastFour)
        parcel.writeString(cardHolder)
        parcel.writeString(expMonth)
        parcel.writeString(expYear)
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(postalCode)
    }

    /**
     * Zero: the parcel carries only strings, no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClientCreditCard> = object : Parcelable.Creator<ClientCreditCard> {
            override fun createFromParcel(parcel: Parcel) = ClientCreditCard(
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<ClientCreditCard?> = arrayOfNulls(size)
        }
    }
}
