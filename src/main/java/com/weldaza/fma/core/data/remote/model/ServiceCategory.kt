/*
 * Describes a service category that is read from JSON and passed between Android components as a
 * Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Each nullable Int or Boolean is
 * sent as a presence flag followed by its value, while strings are written directly. The raw type
 * string is turned into a ProgramType on demand.
 */
package com.weldaza.fma.core.data.remote.model

import android.os.Parcel
import android.os.Parcelable
import com.galrelor.domain.ProgramType
import com.google.gson.annotations.SerializedName

data class ServiceCategory(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("type") val type: String?,

    @SerializedName("bookableOnline") val bookableOnline: Boolean? = null,
    @SerializedName("livestreamEnabled") val livestreamEnabled: Boolean? = null,
    @SerializedName("lorrenorLivestreamEnabled") val lorrenorLivestreamEnabled: Boolean? = null
) : Parcelable {
    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
    }

    /**
     * The write order must match the Parcel constructor's read order exactly. For example, id = 7
     * writes 1 then 7, while id = null writes only 0, so the reader skips the value read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id)
        }
        dest.writeString(name)
        dest.writeString(type)
        if (bookableOnline == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (bookableOnline) 1 else 0)
        }
        if (livestreamEnabled == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (livestreamEnabled) 1 else 0)
        }
        if (lorrenorLivestreamEnabled == null) {
            dest.writeInt(0)
            return
        }
        dest.writeInt(1)
        dest.writeInt(if (lorrenorLivestreamEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Converts type on every call through ProgramType.fromString, so the result for a null or
     * unrecognised string is whatever that method returns.
     */
    fun getProgramType(): ProgramType {
        return ProgramType.fromString(type)
    }

    companion object CREATOR : Parcelable.Creator<ServiceCategory> {
        override fun createFromParcel(parcel: Parcel): ServiceCategory {
            return ServiceCategory(parcel)
        }

        override fun newArray(size: Int): Array<ServiceCategory?> {
            return arrayOfNulls(size)
        }
    }
}
