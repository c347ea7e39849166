/*
 * Navigation arguments for the appointment-selection screen, carried in a Bundle. toBundle writes
 * the three values under fixed string keys, and fromBundle reads them back under the same keys, so
 * the keys must stay identical in both. equals, hashCode and toString are overridden because the
 * data class defaults treat the add-on array by reference; these versions use the Arrays helpers,
 * which compare and print its elements.
 */
package com.weldaza.fma.feature.book.appointment.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentAddOnService
import com.weldaza.fma.feature.book.appointment.domain.model.PendingServiceData
import java.io.Serializable
import java.util.Arrays

data class SelectAppointmentActivityArgs(
  val pendingServiceData: PendingServiceData,
  val useAppointmentAddOnsV3: Boolean,
  val availableAddOns: Array<AppointmentAddOnService>
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // The storage form is chosen by reflecting on which interface PendingServiceData implements.
    // Parcelable is checked first, so a type implementing both is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(PendingServiceData::class.java)) {
      result.putParcelable("pendingServiceData", this.pendingServiceData as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PendingServiceData::class.java)) {
      result.putSerializable("pendingServiceData", this.pendingServiceData as Serializable)
    } else {
      throw UnsupportedOperationException(PendingServiceData::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("useAppointmentAddOnsV3", this.useAppointmentAddOnsV3)
    // This compiles because AppointmentAddOnService is a Parcelable type, and the array is passed
    // as it is.
    result.putParcelableArray("availableAddOns", this.availableAddOns)
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SelectAppointmentActivityArgs) return false
    if (pendingServiceData != other.pendingServiceData) return false
    if (useAppointmentAddOnsV3 != other.useAppointmentAddOnsV3) return false
    // Two instances holding different arrays with equal elements in the same order count as equal.
    if (!Arrays.equals(availableAddOns, other.availableAddOns)) return false
    return true
  }

  override fun hashCode(): Int {
    // Each field is folded in with a multiplier of 31, and the array hash is computed from its
    // elements, so it agrees with equals.
    var result = pendingServiceData.hashCode()
    result = 31 * result + useAppointmentAddOnsV3.hashCode()
    result = 31 * result + Arrays.hashCode(availableAddOns)
    return result
  }

  override fun toString(): String {
    return "SelectAppointmentActivityArgs(pendingServiceData=$pendingServiceData, useAppointmentAddOnsV3=$useAppointmentAddOnsV3, availableAddOns=${Arrays.toString(availableAddOns)})"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SelectAppointmentActivityArgs {
      // Setting the app's class loader lets the Bundle rebuild app classes such as
      // PendingServiceData when it unparcels them.
      bundle.classLoader = SelectAppointmentActivityArgs::class.java.classLoader
      val __pendingServiceData : PendingServiceData?
      if (bundle.containsKey("pendingServiceData")) {
        if (Parcelable::class.java.isAssignableFrom(PendingServiceData::class.java) ||
            Serializable::class.java.isAssignableFrom(PendingServiceData::class.java)) {
          // bundle.get returns the value in whichever form it was stored. It is cast to a nullable
          // type so that a stored null reaches the check below instead of failing in the cast.
          __pendingServiceData = bundle.get("pendingServiceData") as PendingServiceData?
          if (__pendingServiceData == null) {
            throw IllegalArgumentException("Argument \"pendingServiceData\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(PendingServiceData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pendingServiceData\" is missing and does not have an android:defaultValue")
      }
      val __useAppointmentAddOnsV3 : Boolean
      if (bundle.containsKey("useAppointmentAddOnsV3")) {
        // The key is checked first because getBoolean returns false for a missing key, which would
        // hide the missing argument.
        __useAppointmentAddOnsV3 = bundle.getBoolean("useAppointmentAddOnsV3")
      } else {
        throw IllegalArgumentException("Required argument \"useAppointmentAddOnsV3\" is missing and does not have an android:defaultValue")
      }
      val __availableAddOns : Array<AppointmentAddOnService>?
      if (bundle.containsKey("availableAddOns")) {
        // getParcelableArray returns plain Parcelable elements, so they are copied into a new
        // typed array. For example, two stored add-ons give a two-element array, and any element
        // of another type throws ClassCastException.
        __availableAddOns = bundle.getParcelableArray("availableAddOns")?.let { array ->
                Array(array.size) { array[it] as AppointmentAddOnService }
            }
        if (__availableAddOns == null) {
          throw IllegalArgumentException("Argument \"availableAddOns\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"availableAddOns\" is missing and does not have an android:defaultValue")
      }
      return SelectAppointmentActivityArgs(__pendingServiceData, __useAppointmentAddOnsV3,
          __availableAddOns)
    }
  }
}
