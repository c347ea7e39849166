/*
 * Rebuilds the class signup screen's arguments from a navigation Bundle, requiring a non-null
 * "classData" entry. A missing key or a stored null throws IllegalArgumentException, and a
 * ClassTypeObject that is neither Parcelable nor Serializable throws
 * UnsupportedOperationException.
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galrelor.domain.ClassTypeObject
import java.io.Serializable

data class ScheduleClassSignupFragmentArgs(
    val classData: ClassTypeObject
): NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ScheduleClassSignupFragmentArgs {
            // Must come before the get below so the Bundle can unmarshal ClassTypeObject with the
            // app's class loader.
            bundle.classLoader = ScheduleClassSignupFragmentArgs::class.java.classLoader
            val __classData : ClassTypeObject ?
            if (bundle.containsKey("classData")) {
              if (Parcelable::class.java.isAssignableFrom(ClassTypeObject::class.java) ||
                  Serializable::class.java.isAssignableFrom(ClassTypeObject::class.java)) {
                // A stored value of any other type fails this cast with ClassCastException rather
                // than IllegalArgumentException.
                @Suppress("UNCHECKED_CAST") val classData =
                    bundle.get("classData") as ClassTypeObject?
                if (classData == null) {
                  throw IllegalArgumentException("Argument \"classData\" is marked as non-null but was passed a null value.")
                }
                __classData = classData
              } else {
                throw UnsupportedOperationException(ClassTypeObject::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
              }
            } else {
              throw IllegalArgumentException("Required argument \"classData\" is missing and does not have an android:defaultValue")
            }
            return ScheduleClassSignupFragmentArgs(__classData)
        }
    }

    override fun toString(): String {
      // Relies on ClassTypeObject's own toString.
      return "ScheduleClassSignupFragmentArgs(classData=" + classData + ")"
    }
}
