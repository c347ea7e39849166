/*
 * Holds one picked service with an optional standard id model, an id, a name, an optional
 * description, an optional duration and an optional staff list, and copies it through a Parcel.
 * The nullable model and duration are each written after an int flag, 0 for null and 1 for
 * present. CREATOR reads that flag to know whether a value follows.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import com.weldaza.fma.core.domain.common.StandardIdDataModel

import java.io.Serializable

@StabilityInferred(parameters = 0)
data class SelectedService(
    val standardIdModel: StandardIdDataModel?,
    val id: Int,
    val name: String,
    val description: String?,
    var duration: Int?,
    val staffSpecification: List<String>?,
    ) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (standardIdModel == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested model writes its own fields inline here, so its CREATOR must read back
            // exactly those values or every later field shifts.
            standardIdModel.writeToParcel(dest, flags)
        }
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(description)
        if (duration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because a mutable property cannot be smart-cast. A duration of 45
            // writes 1 then 45, while null writes only 0.
            dest.writeInt(duration!!)
        }
        dest.writeStringList(staffSpecification)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectedService> = object : Parcelable.Creator<SelectedService> {
            override fun createFromParcel(`in`: Parcel): SelectedService {
                // Kotlin evaluates these arguments left to right, so the reads follow the write
                // order: flag and model, id, name, description, flag and duration, staff list.
                return SelectedService(
                    if (`in`.readInt() == 0) null else StandardIdDataModel.CREATOR.createFromParcel(`in`),
                    `in`.readInt(),
                    `in`.readString()!!,
                    `in`.readString(),
                    if (`in`.readInt() == 0) null else `in`.readInt(),
                    `in`.createStringArrayList(),
                )
            }

            override fun newArray(size: Int): Array<SelectedService?> {
                return arrayOfNulls(size)
            }
        }
    }
}
