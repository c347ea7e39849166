/*
 * Holds one rating with its review text, votes, author, staff and location details, and carries it
 * between Android components as a Parcelable. writeToParcel and createFromParcel must visit the
 * fields in the same order with the same types, since a parcel stores no field names.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class RatingEntity(
    val id: Long,
    val rating: Int,
    val reviewType: ReviewTypeEntity,
    val text: String,
    val responseState: ReviewResponseState,
    val createdDate: Date,
    val upVotes: Int,
    val downVotes: Int,
    val locationInfo: ClassLocation2,
    val staffInfo: StaffEntity,
    val connectUserInfo: ConnectUserProfile,
    val visitId: Long,
    val visitName: String,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(rating)
        // The enum is stored by its name and restored with valueOf, so renaming a constant makes
        // reading parcels written before the rename throw.
        dest.writeString(reviewType.name)
        dest.writeString(text)
        dest.writeParcelable(responseState, flags)
        dest.writeSerializable(createdDate)
        dest.writeInt(upVotes)
        dest.writeInt(downVotes)
        dest.writeParcelable(locationInfo, flags)
        // Staff is written inline with no class marker, so the reader must call
        // StaffEntity.CREATOR directly at this same position instead of readParcelable.
        staffInfo.writeToParcel(dest, flags)
        dest.writeParcelable(connectUserInfo, flags)
        dest.writeLong(visitId)
        dest.writeString(visitName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RatingEntity> {
        override fun createFromParcel(parcel: Parcel): RatingEntity {
            // Arguments are read in write order; a null string or parcelable throws here through
            // the non-null assertions.
            return RatingEntity(
                parcel.readLong(),
                parcel.readInt(),
                ReviewTypeEntity.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readParcelable<ReviewResponseState>(RatingEntity::class.java.classLoader)!!,
                parcel.readSerializable() as Date,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readParcelable<ClassLocation2>(RatingEntity::class.java.classLoader)!!,
                StaffEntity.CREATOR.createFromParcel(parcel),
                parcel.readParcelable<ConnectUserProfile>(RatingEntity::class.java.classLoader)!!,
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<RatingEntity?> {
            return arrayOfNulls(size)
        }
    }
}
