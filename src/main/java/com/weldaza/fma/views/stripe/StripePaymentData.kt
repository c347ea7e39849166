/*
 * Carries the Stripe payment values across Android Parcel boundaries; writeToParcel and CREATOR
 * must keep the same field order, or values land in the wrong properties.
 */
package com.weldaza.fma.views.stripe

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable holder for the Stripe payment configuration.
 */
data class StripePaymentData(
    val clientSecret: String,
    val publishableKey: String,
    val paymentIntentId: String,
    val paymentMethodName: String,
    val isForContract: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clientSecret)
        dest.writeString(publishableKey)
        dest.writeString(paymentIntentId)
        dest.writeString(paymentMethodName)
        // The flag is stored as 1 or 0, and reading treats any nonzero int as true.
        dest.writeInt(if (isForContract) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StripePaymentData> {
            override fun createFromParcel(parcel: Parcel): StripePaymentData {
                // Each !! holds for parcels written by this class, since its string properties are
                // never null.
                return StripePaymentData(
                    clientSecret = parcel.readString()!!,
                    publishableKey = parcel.readString()!!,
                    paymentIntentId = parcel.readString()!!,
                    paymentMethodName = parcel.readString()!!,
                    isForContract = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<StripePaymentData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
