/*
 * Represents a single response to a review and can travel between Android components as a
 * Parcelable. Value equality and hashing cover all five fields, including the deleted flag, so a
 * response and its deleted copy are not equal. writeToParcel and CREATOR.createFromParcel must
 * stay in step: the reader takes two longs, a string, a serialized Date and an int flag in the
 * same order the writer put them.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class ReviewResponseEntity(
    val id: Long,
    val reviewId: Long,
    val responseText: String,
    val respondedDate: Date,
    val isDeleted: Boolean
) : Parcelable {
    /**
     * Dates are compared with Date.equals, which matches on the exact millisecond value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReviewResponseEntity) return false

        if (id != other.id) return false
        if (reviewId != other.reviewId) return false
        if (responseText != other.responseText) return false
        if (respondedDate != other.respondedDate) return false
        if (isDeleted != other.isDeleted) return false

        return true
    }

    /**
     * Uses the same five fields as equals with a multiplier of 31, so equal responses hash equal.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + reviewId.hashCode()
        result = 31 * result + responseText.hashCode()
        result = 31 * result + respondedDate.hashCode()
        result = 31 * result + isDeleted.hashCode()
        return result
    }

    override fun toString(): String {
        return "ReviewResponseEntity(id=$id, reviewId=$reviewId, responseText=$responseText, respondedDate=$respondedDate, isDeleted=$isDeleted)"
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Date goes through Java serialization rather than being stored as a long timestamp.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(reviewId)
        dest.writeString(responseText)
        dest.writeSerializable(respondedDate)
        dest.writeInt(if (isDeleted) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReviewResponseEntity> = object : Parcelable.Creator<ReviewResponseEntity> {
            // Reads fields in write order; the !! throws if the string slot held null, and the
            // cast fails if the serialized object is not a Date.
            override fun createFromParcel(source: Parcel): ReviewResponseEntity {
                return ReviewResponseEntity(
                    id = source.readLong(),
                    reviewId = source.readLong(),
                    responseText = source.readString()!!,
                    respondedDate = source.readSerializable() as Date,
                    isDeleted = source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ReviewResponseEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
