/*
 * A postal address of five non-null strings that can be passed between Android components through
 * a Parcel and compared by value. writeToParcel stores the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. The framework rebuilds instances through
 * CREATOR, which delegates to AddressCreator. equals and hashCode both use all five fields, so
 * equal addresses always hash alike.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class AddressEntity(
    val country: String,
    val address: String,
    val stateProvince: String,
    val city: String,
    val postalCode: String,
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them, so reordering either side would
     * silently shift values into the wrong properties; each !! throws if a null string sits at
     * that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    /**
     * flags are not used; every field is written unconditionally as a plain string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        parcel.writeString(address)
        parcel.writeString(stateProvince)
        parcel.writeString(city)
        parcel.writeString(postalCode)
    }

    /**
     * Zero declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressEntity> = AddressCreator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddressEntity) return false
        if (country != other.country) return false
        if (address != other.address) return false
        if (stateProvince != other.stateProvince) return false
        if (city != other.city) return false
        if (postalCode != other.postalCode) return false

        return true
    }

    /**
     * Folds each field hash into the running total times 31, over the same fields equals checks.
     */
    override fun hashCode(): Int {
        var result = country.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + stateProvince.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + postalCode.hashCode()
        return result
    }

    override fun toString(): String =
        "AddressEntity(country=$country, address=$address, stateProvince=$stateProvince, city=$city, postalCode=$postalCode)"

    class AddressCreator : Parcelable.Creator<AddressEntity> {
        override fun createFromParcel(parcel: Parcel): AddressEntity {
            return AddressEntity(parcel)
        }

        /**
         * The returned array holds only nulls until the caller fills it.
         */
        override fun newArray(size: Int): Array<AddressEntity?> {
            return arrayOfNulls(size)
        }
    }
}
