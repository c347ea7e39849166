/*
 * Holds a class id, start time, three strings, a site id and an optional deep link as an immutable
 * value. Android flattens it into a Parcel with writeToParcel and rebuilds it through CREATOR.
 */
package app.checkin2

import android.os.Parcel
import android.os.Parcelable
import java.time.ZonedDateTime

data class CheckInData(
    val classId: Long,
    val startTime: ZonedDateTime,
    val dateString: String,
    val className: String,
    val locationName: String,
    val siteId: Int,
    val deepLink: String?
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, since a Parcel has no field
     * names. The three !! reads throw if a required string comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readSerializable() as ZonedDateTime,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(classId)
        // ZonedDateTime goes through Java serialization, so the constructor must cast it back.
        parcel.writeSerializable(startTime)
        parcel.writeString(dateString)
        parcel.writeString(className)
        parcel.writeString(locationName)
        parcel.writeInt(siteId)
        parcel.writeString(deepLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CheckInData> {
        override fun createFromParcel(parcel: Parcel): CheckInData {
            return CheckInData(parcel)
        }

        override fun newArray(size: Int): Array<CheckInData?> {
            return arrayOfNulls(size)
        }
    }
}
