/*
 * Holds one picked add-on as a required standard id, an optional pricing option id and an optional
 * staff list, and copies it to and from a Parcel. writeToParcel and CREATOR must handle the three
 * fields in the same order, or each read gets the wrong value.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import java.io.Serializable

@StabilityInferred(parameters = 0)
data class SelectedAddOn(
    var standardId: String,
    var pricingOptionStandardId: String?,
    val staffSpecification: List<String>?,
    ) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(standardId)
        dest.writeString(pricingOptionStandardId)
        dest.writeStringList(staffSpecification)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectedAddOn> = object : Parcelable.Creator<SelectedAddOn> {
            override fun createFromParcel(parcel: Parcel): SelectedAddOn {
                // readString()!! throws if the first string comes back null. A staff list written
                // as null comes back null, not as an empty list.
                return SelectedAddOn(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.createStringArrayList())
            }

            override fun newArray(size: Int): Array<SelectedAddOn?> {
                return arrayOfNulls(size)
            }
        }
    }
}
