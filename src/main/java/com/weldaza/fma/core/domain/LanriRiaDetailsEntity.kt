/*
 * Holds the details of one class instance and converts them to and from an Android Parcel.
 * writeToParcel writes the fields in declaration order, and CREATOR.createFromParcel reads them
 * back in exactly that order, so both must change together. Booleans travel as ints, and the
 * optional metrics travel behind a leading presence flag.
 */
package com.weldaza.fma.core.domain

import android.os.Parcel
import android.os.Parcelable
import com.galrelor.syrenix.domain.SpotReservation
import metrics.AppointmentMetrics

data class LanriRiaDetailsEntity(
    val classId: Long,
    val classInstanceId: Long,
    val signedIn: Boolean,
    val substituteStaff: Boolean,
    val waitlisting: WaitlistState2,
    val totalReviews: Int,
    val averageReviewRating: Float,
    val cancellabilityStatus: SelectionResult,
    val contentFormatEntity: Livestream,
    var spotReservation: SpotReservation? = null,
    var visitMetricsEntity: AppointmentMetrics? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(classId)
        dest.writeLong(classInstanceId)
        // Booleans are written as 1 or 0; the reader maps any nonzero int back to true.
        dest.writeInt(if (signedIn) 1 else 0)
        dest.writeInt(if (substituteStaff) 1 else 0)
        dest.writeParcelable(waitlisting, flags)
        dest.writeInt(totalReviews)
        dest.writeFloat(averageReviewRating)
        dest.writeParcelable(cancellabilityStatus, flags)
        dest.writeParcelable(contentFormatEntity, flags)
        // writeValue tags the value's type, so a null reservation still round-trips and is read
        // back with readValue.
        dest.writeValue(spotReservation)
        // A leading 0/1 marks whether the metrics follow
        visitMetricsEntity?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    /**
     * The companion is named CREATOR so the Android framework can find it as the class's static
     * creator field.
     */
    companion object CREATOR : Parcelable.Creator<LanriRiaDetailsEntity> {
        override fun createFromParcel(parcel: Parcel): LanriRiaDetailsEntity {
            // The three readParcelable results use !!, so reading throws if any of those slots
            // holds null.
            return LanriRiaDetailsEntity(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readParcelable(LanriRiaDetailsEntity::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readParcelable(LanriRiaDetailsEntity::class.java.classLoader)!!,
                parcel.readParcelable(LanriRiaDetailsEntity::class.java.classLoader)!!,
                parcel.readValue(LanriRiaDetailsEntity::class.java.classLoader) as SpotReservation?,
                parcel.readInt().let {
                    // A flag of 0 means the writer skipped the metrics, so nothing more is read
                    // from the parcel.
                    if (it == 0) {
                        null
                    } else {
                        AppointmentMetrics.CREATOR.createFromParcel(parcel)
                    }
                },
            )
        }

        override fun newArray(size: Int): Array<LanriRiaDetailsEntity?> {
            return arrayOfNulls(size)
        }
    }
}
