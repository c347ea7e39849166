/*
 * Carries the six arguments a class-details screen needs and converts them to and from an Android
 * Bundle keyed by each property name. toBundle writes every value unconditionally. fromBundle
 * reads them back, throwing IllegalArgumentException when classInstanceId, siteId, locationId or
 * isBookable is absent, and falling back to defaults for region and isEnrollment. A bundle
 * produced by toBundle therefore round-trips to an equal instance.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

data class ClassDetailsActivityArgs(
        val classInstanceId : Long,
        val siteId : Long,
        val locationId: Long,
        val isBookable : Boolean,
        val region : String,
        val isEnrollment: Boolean): NavArgs {
    /**
     * The keys written here must match the strings fromBundle looks up; renaming one on only one
     * side makes a required field throw on read.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("classInstanceId", this.classInstanceId)
        result.putLong("siteId", this.siteId)
        result.putLong("locationId", this.locationId)
        result.putString("region", this.region)
        result.putBoolean("isBookable", this.isBookable)
        result.putBoolean("isEnrollment", this.isEnrollment)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ClassDetailsActivityArgs {
            // The loader is set before any get call, so it is in place when the bundle unparcels
            // its contents on first access.
            bundle.classLoader = ClassDetailsActivityArgs::class.java.classLoader
            val __classInstanceId : Long
            // containsKey is checked rather than trusting getLong, whose fallback of 0 would
            // silently turn a missing id into 0.
            if (bundle.containsKey("classInstanceId")) {
                __classInstanceId = bundle.getLong("classInstanceId")
            } else {
                throw IllegalArgumentException("Required argument \"classInstanceId\" is missing and does not have an android:defaultValue")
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
            val __region : String
            // A present key holding null, e.g. putString("region", null), throws; only a wholly
            // absent key yields the empty-string default.
            if (bundle.containsKey("region")) {
                __region = bundle.getString("region") ?:
                        throw java.lang.IllegalArgumentException(
                                "Argument \"region\" is marked as non-null but was passed a null value.")
            } else {
                __region = ""
            }
            val __isBookable : Boolean
            // Like the ids, isBookable has no default, so a missing key fails instead of reading
            // as false.
            if (bundle.containsKey("isBookable")) {
                __isBookable = bundle.getBoolean("isBookable")
            } else {
                throw IllegalArgumentException("Required argument \"isBookable\" is missing and does not have an android:defaultValue")
            }
            val __isEnrollment : Boolean
            // isEnrollment is optional: an absent key gives false.
            if (bundle.containsKey("isEnrollment")) {
                __isEnrollment = bundle.getBoolean("isEnrollment")
            } else {
                __isEnrollment = false
            }
            return ClassDetailsActivityArgs(
                    classInstanceId = __classInstanceId,
                    siteId = __siteId,
                    locationId = __locationId,
                    isBookable = __isBookable,
                    region = __region,
                    isEnrollment = __isEnrollment)
        }
    }
}
