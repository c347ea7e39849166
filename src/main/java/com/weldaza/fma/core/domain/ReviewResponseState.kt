/*
 * A review's response state, either holding a response or marking that none exists, and parcelable
 * in both cases. Neither variant writes a marker saying which one it is, so whoever reads the
 * parcel must already know and call the matching CREATOR. Responded's data is exactly the wrapped
 * entity's fields, while NotResponded writes a single int purely as content.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable

sealed class ReviewResponseState : Parcelable {
    data class Responded(val response: ReviewResponseEntity) : ReviewResponseState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes exactly ReviewResponseEntity's fields, so ReviewResponseEntity.CREATOR can read them
            // back unchanged.
            with(response) { writeToParcel(dest, flags) }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Responded> = object : Parcelable.Creator<Responded> {
                override fun createFromParcel(source: Parcel): Responded {
                    return Responded(ReviewResponseEntity.CREATOR.createFromParcel(source))
                }

                override fun newArray(size: Int): Array<Responded?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * A singleton, so every NotResponded compares equal by identity.
     */
    object NotResponded : ReviewResponseState() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // This int carries no meaning and is read back and thrown away.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NotResponded> =
            object : Parcelable.Creator<NotResponded> {
                override fun createFromParcel(source: Parcel): NotResponded {
                    // Consumes the int written above so later reads from the same parcel stay
                    // aligned.
                    source.readInt()
                    return NotResponded
                }

                override fun newArray(size: Int): Array<NotResponded?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
