package metrics

import android.os.Parcel
import android.os.Parcelable
import entity.ActivityEntity
import model.PerformanceMetricsDetails

/**
 * One attended appointment with the performance metrics recorded during it, if any. Start and end
 * times are ISO local date-times, as the service sends them without the fraction of a second.
 */
data class AppointmentMetrics(
    val id: Long,
    val staffName: String?,
    val startTime: String?,
    val endTime: String?,
    val duration: Int?,
    val classEquipment: String?,
    val siteId: Long,
    val metrics: PerformanceMetricsDetails?,
    val activityEntity: ActivityEntity?,
) : Parcelable {

    override fun describeContents(): Int = 0

    /** Field order must match createFromParcel. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(staffName)
        dest.writeString(startTime)
        dest.writeString(endTime)
        dest.writeValue(duration)
        dest.writeString(classEquipment)
        dest.writeLong(siteId)
        dest.writeSerializable(metrics)
        dest.writeParcelable(activityEntity, flags)
    }

    companion object CREATOR : Parcelable.Creator<AppointmentMetrics> {
        override fun createFromParcel(parcel: Parcel): AppointmentMetrics = AppointmentMetrics(
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readString(),
            parcel.readLong(),
            parcel.readSerializable() as PerformanceMetricsDetails?,
            parcel.readParcelable(ActivityEntity::class.java.classLoader),
        )

        override fun newArray(size: Int): Array<AppointmentMetrics?> = arrayOfNulls(size)
    }
}
