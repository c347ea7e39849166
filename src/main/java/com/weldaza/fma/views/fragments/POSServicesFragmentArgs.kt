/*
 * Rebuilds the point-of-sale services screen's arguments from a navigation Bundle, where every
 * argument is optional. Bundle keys carry the "posServicesFragment_ARG_" prefix with underscores
 * while the properties drop them, so the two spellings must be renamed together. The four object
 * arguments accept a stored null; only the region argument rejects one. For example, a Bundle
 * holding just the clear-items key set to true yields four nulls, true and "not-defined".
 */
package com.weldaza.fma.views.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.weldaza.fma.core.data.remote.model.ServiceCategory
import com.weldaza.fma.model.Appointment
import com.weldaza.fma.model.ClassSchedule
import com.galrelor.domain.ClassTypeObject
import java.io.Serializable

/**
 * These defaults match the ones fromBundle applies for absent keys, so constructing with no
 * arguments gives an instance equal to one parsed from an empty Bundle.
 */
data class POSServicesFragmentArgs(
    val posServicesFragmentARGCLASS: ClassTypeObject? = null,
    val posServicesFragmentARGAPPOINTMENT: Appointment? = null,
    val posServicesFragmentARGENROLLMENT: ClassSchedule? = null,
    val posServicesFragmentARGCATEGORY: ServiceCategory? = null,
    val posServicesFragmentARGCLEARITEMS: Boolean = false,
    val posServicesFragmentARGREGION: String = "not-defined"
): NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): POSServicesFragmentArgs {
            // Setting the class loader first lets the Bundle unmarshal the app's parcelable types
            // when they are read.
            bundle.classLoader = POSServicesFragmentArgs::class.java.classLoader
            val __classType : ClassTypeObject?
            if (bundle.containsKey("posServicesFragment_ARG_CLASS")) {
              // Each object argument runs this reflective check on its type; a type implementing
              // neither Parcelable nor Serializable throws UnsupportedOperationException whenever
              // its key is present.
              if (Parcelable::class.java.isAssignableFrom(ClassTypeObject::class.java) ||
                  Serializable::class.java.isAssignableFrom(ClassTypeObject::class.java)) {
                // A stored null is kept as null here rather than rejected, since the argument is
                // nullable; a value of another type still fails the cast.
                __classType = bundle.get("posServicesFragment_ARG_CLASS") as ClassTypeObject?
              } else {
                throw UnsupportedOperationException(ClassTypeObject::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
              }
            } else {
              __classType = null
            }
            val __appointment : Appointment?
            if (bundle.containsKey("posServicesFragment_ARG_APPOINTMENT")) {
              if (Parcelable::class.java.isAssignableFrom(Appointment::class.java) ||
                  Serializable::class.java.isAssignableFrom(Appointment::class.java)) {
                __appointment =
                    bundle.get("posServicesFragment_ARG_APPOINTMENT") as Appointment?
              } else {
                throw UnsupportedOperationException(Appointment::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
              }
            } else {
              __appointment = null
            }
            val __enrollment : ClassSchedule?
            if (bundle.containsKey("posServicesFragment_ARG_ENROLLMENT")) {
              if (Parcelable::class.java.isAssignableFrom(ClassSchedule::class.java) ||
                  Serializable::class.java.isAssignableFrom(ClassSchedule::class.java)) {
                @Suppress("UNCHECKED_CAST") __enrollment =
                    bundle.get("posServicesFragment_ARG_ENROLLMENT") as ClassSchedule?
              } else {
                throw UnsupportedOperationException(ClassSchedule::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
              }
            } else {
              __enrollment = null
            }
            val __category : ServiceCategory?
            if (bundle.containsKey("posServicesFragment_ARG_CATEGORY")) {
              if (Parcelable::class.java.isAssignableFrom(ServiceCategory::class.java) ||
                  Serializable::class.java.isAssignableFrom(ServiceCategory::class.java)) {
                @Suppress("UNCHECKED_CAST") __category =
                    bundle.get("posServicesFragment_ARG_CATEGORY") as ServiceCategory?
              } else {
                throw UnsupportedOperationException(ServiceCategory::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
              }
            } else {
              __category = null
            }
            @Suppress("NAME_SHADOWING") val clearItems : Boolean
            if (bundle.containsKey("posServicesFragment_ARG_CLEAR_ITEMS")) {
              // getBoolean yields false if the stored value is not a Boolean.
              clearItems = bundle.getBoolean("posServicesFragment_ARG_CLEAR_ITEMS")
            } else {
              clearItems = false
            }
            @Suppress("NAME_SHADOWING") val region : String
            if (bundle.containsKey("posServicesFragment_ARG_REGION")) {
              // getString returns null both for a stored null and for a non-String value, and
              // either case throws here.
              region = bundle.getString("posServicesFragment_ARG_REGION")
                  ?: throw IllegalArgumentException("Argument \"posServicesFragment_ARG_REGION\" is marked as non-null but was passed a null value.")
            } else {
              // "not-defined" is used only when no region key is present; a region key holding
              // null never reaches this branch.
              region = "not-defined"
            }
            // Arguments are passed by position in declaration order, so reordering the properties
            // requires reordering this call.
            return POSServicesFragmentArgs(__classType, __appointment, __enrollment, __category,
                clearItems, region)
        }
    }

    override fun toString(): String {
      // Each argument is printed under its property name, not its Bundle key.
      return "POSServicesFragmentArgs(posServicesFragmentARGCLASS=" + posServicesFragmentARGCLASS +
          ", posServicesFragmentARGAPPOINTMENT=" + posServicesFragmentARGAPPOINTMENT + ", posServicesFragmentARGENROLLMENT=" +
          posServicesFragmentARGENROLLMENT + ", posServicesFragmentARGCATEGORY=" + posServicesFragmentARGCATEGORY + ", posServicesFragmentARGCLEARITEMS=" +
          posServicesFragmentARGCLEARITEMS + ", posServicesFragmentARGREGION=" + posServicesFragmentARGREGION + ")"
    }
}
