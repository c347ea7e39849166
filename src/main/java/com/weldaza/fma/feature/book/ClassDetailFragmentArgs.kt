/*
 * Carries the seven navigation arguments of the class detail screen and converts them to and from
 * an Android Bundle. toBundle writes each field under a key named after it, and fromBundle reads
 * the same keys back, so a key renamed on one side must be renamed on the other. classInstanceId,
 * siteId, locationId and isBookable are required, while region, isEnrollment and isModal fall back
 * to defaults when absent.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle

import androidx.navigation.NavArgs

data class ClassDetailFragmentArgs(
  val classInstanceId: Long,
  val siteId: Long,
  val locationId: Long,
  val isBookable: Boolean,
  val region: String,
  val isEnrollment: Boolean,
  val isModal: Boolean
) : NavArgs {
  /** The class to open, under the name the screen reads it by. */
  val classId: Long get() = classInstanceId

  /** Where the class was opened from, under the name the screen reads it by. */
  val origin: String get() = region

  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("classInstanceId", this.classInstanceId)
    result.putLong("siteId", this.siteId)
    result.putLong("locationId", this.locationId)
    result.putString("region", this.region)
    result.putBoolean("isBookable", this.isBookable)
    result.putBoolean("isEnrollment", this.isEnrollment)
    result.putBoolean("isModal", this.isModal)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ClassDetailFragmentArgs {
      // The class loader is set before any reads so that values unparcelled from this bundle
      // resolve against the app's own classes.
      bundle.classLoader = ClassDetailFragmentArgs::class.java.classLoader
      val classInstanceId: Long
      // Each required key is checked with containsKey, because getLong and getBoolean would
      // otherwise quietly return 0 or false for a missing key.
      if (bundle.containsKey("classInstanceId")) {
        classInstanceId = bundle.getLong("classInstanceId")
      } else {
        throw IllegalArgumentException("Required argument \"classInstanceId\" is missing and does not have an android:defaultValue")
      }

      val siteId: Long
      if (bundle.containsKey("siteId")) {
        siteId = bundle.getLong("siteId")
      } else {
        throw IllegalArgumentException("Required argument \"siteId\" is missing and does not have an android:defaultValue")
      }

      val locationId: Long
      if (bundle.containsKey("locationId")) {
        locationId = bundle.getLong("locationId")
      } else {
        throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
      }

      val region: String
      if (bundle.containsKey("region")) {
        // A present key holding null is rejected, while an absent key falls back to an empty
        // region.
        region = bundle.getString("region") ?: throw IllegalArgumentException("Argument \"region\" is marked as non-null but was passed a null value.")
      } else {
        region = ""
      }

      val isBookable: Boolean
      if (bundle.containsKey("isBookable")) {
        isBookable = bundle.getBoolean("isBookable")
      } else {
        throw IllegalArgumentException("Required argument \"isBookable\" is missing and does not have an android:defaultValue")
      }

      // Optional flags: for example, a bundle without "isModal" yields isModal = false rather than
      // throwing.
      val isEnrollment: Boolean
      if (bundle.containsKey("isEnrollment")) {
        isEnrollment = bundle.getBoolean("isEnrollment")
      } else {
        isEnrollment = false
      }

      val isModal: Boolean
      if (bundle.containsKey("isModal")) {
        isModal = bundle.getBoolean("isModal")
      } else {
        isModal = false
      }

      // Arguments are passed by position, so their order must follow the constructor's, where
      // isBookable comes before region.
      return ClassDetailFragmentArgs(classInstanceId, siteId, locationId, isBookable, region, isEnrollment, isModal)
    }
  }
}
