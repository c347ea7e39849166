/*
 * Holds the arguments for an appointment detail screen and converts them to and from a Bundle
 * under fixed string keys. toBundle writes each field and fromBundle reads it back by the same
 * key, so a key renamed in one must be renamed in the other. fromBundle treats the three ids and
 * region as required and throws IllegalArgumentException when any key is absent, while
 * scheduleItem and isModal fall back to null and false, as the constructor defaults do.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.weldaza.fma.model.ScheduleItem
import java.io.Serializable

data class AppointmentDetailFragmentArgs(
  val appointmentVisitId: Long,
  val siteId: Long,
  val locationId: Long,
  val region: String?,
  val scheduleItem: ScheduleItem? = null,
  val isModal: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("appointmentVisitId", this.appointmentVisitId)
        result.putLong("siteId", this.siteId)
        result.putLong("locationId", this.locationId)
        // The branch depends on the declared class ScheduleItem, not on the value, so every call
        // takes the same path. A null scheduleItem still stores the key with a null value, which
        // fromBundle reads back as null. If ScheduleItem implements neither interface, the key is
        // not written at all.
        if (Parcelable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
            result.putParcelable("scheduleItem", this.scheduleItem as? Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
            result.putSerializable("scheduleItem", this.scheduleItem as? Serializable)
        }
        result.putBoolean("isModal", this.isModal)
        result.putString("region", this.region)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppointmentDetailFragmentArgs {
            // This is set before any read so that Parcelable or Serializable values such as
            // scheduleItem are rebuilt with the app's class loader.
            bundle.classLoader = AppointmentDetailFragmentArgs::class.java.classLoader
            val __appointmentVisitId : Long
            if (bundle.containsKey("appointmentVisitId")) {
                __appointmentVisitId = bundle.getLong("appointmentVisitId")
            } else {
                throw IllegalArgumentException("Required argument \"appointmentVisitId\" is missing and does not have an android:defaultValue")
            }
            val __siteId : Long
            if (bundle.containsKey("siteId")) {
                __siteId = bundle.getLong("siteId")
            } else {
                throw IllegalArgumentException("Required argument \"siteId\" is missing and does not have an android:defaultValue")
            }
            val __locationId : Long
            if (bundle.containsKey("locationId")) {
                __locationId = bundle.getLong("locationId")
            } else {
                throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
            }
            val __scheduleItem : com.weldaza.fma.model.ScheduleItem?
            if (bundle.containsKey("scheduleItem")) {
                if (Parcelable::class.java.isAssignableFrom(ScheduleItem::class.java) || Serializable::class.java.isAssignableFrom(ScheduleItem::class.java)) {
                    __scheduleItem = bundle.get("scheduleItem") as com.weldaza.fma.model.ScheduleItem?
                } else {
                    throw UnsupportedOperationException(ScheduleItem::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __scheduleItem = null
            }
            val __isModal : Boolean
            if (bundle.containsKey("isModal")) {
                __isModal = bundle.getBoolean("isModal")
            } else {
                __isModal = false
            }
            // The region key must be present even though its value may be null. A bundle from
            // toBundle always passes this check because toBundle always writes region.
            val __region : String?
            if (bundle.containsKey("region")) {
                __region = bundle.getString("region")
            } else {
                throw IllegalArgumentException("Required argument \"region\" is missing and does not have an android:defaultValue")
            }
            return AppointmentDetailFragmentArgs(__appointmentVisitId, __siteId,
                    __locationId, __region, __scheduleItem, __isModal)
        }
    }
}
