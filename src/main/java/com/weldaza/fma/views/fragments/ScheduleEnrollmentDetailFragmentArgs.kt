/*
 * Rebuilds the enrollment detail screen's arguments from a navigation Bundle. "classSchedule" is
 * required and must be non-null, while "autoSignUp" is optional. For example, a Bundle holding
 * only a schedule yields autoSignUp = false, and one missing the schedule throws
 * IllegalArgumentException before the flag is ever read.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.weldaza.fma.model.ClassSchedule
import java.io.Serializable

data class ScheduleEnrollmentDetailFragmentArgs(
    val classSchedule: ClassSchedule,
    val autoSignUp: Boolean
): NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScheduleEnrollmentDetailFragmentArgs {
            bundle.classLoader = ScheduleEnrollmentDetailFragmentArgs::class.java.classLoader
            val __classSchedule : ClassSchedule ?
            if (bundle.containsKey("classSchedule")) {
              // The supertype test runs on ClassSchedule's class at run time; if both interfaces
              // are missing, UnsupportedOperationException is thrown instead of reading the value.
              if (Parcelable::class.java.isAssignableFrom(ClassSchedule::class.java) ||
                  Serializable::class.java.isAssignableFrom(ClassSchedule::class.java)) {
                @Suppress("UNCHECKED_CAST") val classSchedule =
                    bundle.get("classSchedule") as ClassSchedule?
                if (classSchedule == null) {
                  throw IllegalArgumentException("Argument \"classSchedule\" is marked as non-null but was passed a null value.")
                }
                __classSchedule = classSchedule
              } else {
                throw UnsupportedOperationException(ClassSchedule::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum.")
              }
            } else {
              throw IllegalArgumentException("Required argument \"classSchedule\" is missing and does not have an android:defaultValue")
            }
            @Suppress("NAME_SHADOWING") val autoSignUp : Boolean
            if (bundle.containsKey("autoSignUp")) {
              // Bundle.getBoolean falls back to false when the stored value is not a Boolean, so a
              // wrongly typed flag reads as off rather than throwing.
              autoSignUp = bundle.getBoolean("autoSignUp")
            } else {
              autoSignUp = false
            }
            return ScheduleEnrollmentDetailFragmentArgs(__classSchedule, autoSignUp)
        }
    }

    override fun toString(): String {
      return "ScheduleEnrollmentDetailFragmentArgs(classSchedule=" + classSchedule + ", autoSignUp=" + autoSignUp + ")"
    }
}
