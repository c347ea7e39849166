/*
 * Identifies an item by a standard id together with the platform, business, model and source id it
 * maps to. It can move between Android components either as a Parcel or through Java
 * serialization.
 */
package com.weldaza.fma.core.domain.common

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Every field defaults to null, so StandardIdDataModel() is valid, and value is then null too.
 */
data class StandardIdDataModel(
    val standardId: String? = null,
    val sourcePlatform: String? = null,
    val businessId: String? = null,
    val sourceModel: String? = null,
    val sourceId: String? = null
) : Parcelable, Serializable {

    /** The id the app's lists key services by: the decoded source id, else the standard id itself. */
    val value: String? get() = sourceId ?: standardId

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the five strings in constructor order, and createFromParcel must read them back in
     * this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(standardId)
        dest.writeString(sourcePlatform)
        dest.writeString(businessId)
        dest.writeString(sourceModel)
        dest.writeString(sourceId)
    }

    class StandardIdDataModelCreator : Parcelable.Creator<StandardIdDataModel> {
        override fun createFromParcel(parcel: Parcel): StandardIdDataModel {
            return StandardIdDataModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StandardIdDataModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StandardIdDataModel> = StandardIdDataModelCreator()
    }
}
