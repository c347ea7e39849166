package com.weldaza.fma.feature.book.presentation

import android.os.Parcel
import android.os.Parcelable
import com.weldaza.fma.core.domain.Livestream

/**
 * Holds the information required to display the dialog for a booked class.
 */
data class BookedClassDialogArgument(
    /**
     * The class identifier.
     */
    val classId: Long,
    /**
     * The class type identifier.
     */
    val classTypeId: Long,
    /**
     * The class description identifier.
     */
    val classDescriptionId: Long,
    /**
     * The class name.
     */
    val className: String,
    /**
     * A description of the class.
     */
    val classDescription: String,
    /**
     * The start time of the class.
     */
    val startDateTimeInSeconds: Long,
    /**
     * The end time of the class.
     */
    val endDateTimeInSeconds: Long,
    /**
     * The site identifier.
     */
    val locationSiteId: String,
    /**
     * The site location identifier.
     */
    val locationSiteLocationId: Int,
    /**
     * The master location identifier.
     */
    val locationMasterLocationId: Long,
    /**
     * The time zone of the class.
     */
    val locationTimeZoneId: String,
    /**
     * The location of the class.
     */
    val locationName: String,
    /**
     * The address of the class.
     */
    val locationAddress: String,
    /**
     * The country of the class.
     */
    val locationCountry: String,
    /**
     * The city of the class.
     */
    val locationCity: String,
    /**
     * The state/province of the class.
     */
    val locationStateProvince: String,
    /**
     * The zip code of the class.
     */
    val locationZipCode: String,
    /**
     * The content format of the class.
     */
    val contentFormat: Livestream
) : Parcelable {

    /**
     * Zero declares no file descriptors among the written values.
     */
    override fun describeContents() = 0
    /**
     * Fields are written in constructor order, and createFromParcel reads them back in exactly
     * this order and with matching types (the Int site location id included). Reordering, adding
     * or retyping a field on only one side shifts every later read and corrupts the result.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(classId)
        dest.writeLong(classTypeId)
        dest.writeLong(classDescriptionId)
        dest.writeString(className)
        dest.writeString(classDescription)
        dest.writeLong(startDateTimeInSeconds)
        dest.writeLong(endDateTimeInSeconds)
        dest.writeString(locationSiteId)
        dest.writeInt(locationSiteLocationId)
        dest.writeLong(locationMasterLocationId)
        dest.writeString(locationTimeZoneId)
        dest.writeString(locationName)
        dest.writeString(locationAddress)
        dest.writeString(locationCountry)
        dest.writeString(locationCity)
        dest.writeString(locationStateProvince)
        dest.writeString(locationZipCode)
        // The Livestream value is nested with its own class loader lookup on the read side, so its
        // type must stay Parcelable.
        dest.writeParcelable(contentFormat, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookedClassDialogArgument> =
            object : Parcelable.Creator<BookedClassDialogArgument> {
                override fun createFromParcel(parcel: Parcel): BookedClassDialogArgument {
                    // Each readString() is asserted non-null because every string property is
                    // non-null, so a null here means the write and read order no longer line up.
                    return BookedClassDialogArgument(
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readParcelable(BookedClassDialogArgument::class.java.classLoader)!!,
                    )
                }

                // Slots start null and are filled by the caller.
                override fun newArray(size: Int): Array<BookedClassDialogArgument?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
