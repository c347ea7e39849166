/*
 * Carries four navigation arguments for the appointment details destination. toBundle writes them
 * under fixed string keys and fromBundle reads them back, so a round trip gives an equal instance.
 * Three long ids are required, while region falls back to an empty string when absent. equals,
 * hashCode and toString all work from the same four fields.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The fields are private, so outside code can read their values only through toBundle or toString.
 */
class AppointmentDetailsArgs(
    private val appointmentVisitId: Long,
    private val siteId: Long,
    private val locationId: Long,
    private val region: String
) :
    NavArgs {
    /**
     * These key strings must match the ones fromBundle reads. A region of "" is written as "" and
     * comes back unchanged.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("appointmentVisitId", this.appointmentVisitId)
        result.putLong("siteId", this.siteId)
        result.putLong("locationId", this.locationId)
        result.putString("region", this.region)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AppointmentDetailsArgs) {
            return false
        }
        if (this.appointmentVisitId != other.appointmentVisitId) {
            return false
        }
        if (this.siteId != other.siteId) {
            return false
        }
        if (this.locationId != other.locationId) {
            return false
        }
        if (this.region != other.region) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order with multiplier 31, using the same four fields
        // that equals compares.
        return ((this.appointmentVisitId.hashCode() * 31 + this.siteId.hashCode()) * 31 + this.locationId.hashCode()) * 31 + this.region.hashCode()
    }

    override fun toString(): String {
        return "AppointmentDetailsActivityArgs(appointmentVisitId=" + this.appointmentVisitId + ", siteId=" + this.siteId + ", locationId=" + this.locationId + ", region=" + this.region + ')'
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppointmentDetailsArgs {
            var region: String
            // Points the bundle at this class's loader before any value is read.
            bundle.classLoader = AppointmentDetailsArgs::class.java.classLoader
            var appointmentVisitId: Long
            // containsKey is checked first because getLong returns 0 for a missing key, which
            // would otherwise pass as a valid id.
            if (!bundle.containsKey("appointmentVisitId")) {
                throw IllegalArgumentException("Required argument \"appointmentVisitId\" is missing and does not have an android:defaultValue")
            }
            appointmentVisitId = bundle.getLong("appointmentVisitId")


            var siteId: Long
            if (!bundle.containsKey("siteId")) {
                throw IllegalArgumentException("Required argument \"siteId\" is missing and does not have an android:defaultValue")
            }
            siteId = bundle.getLong("siteId")

            var locationId: Long
            if (!bundle.containsKey("locationId")) {
                throw IllegalArgumentException("Required argument \"locationId\" is missing and does not have an android:defaultValue")
            }
            locationId = bundle.getLong("locationId")


            // If the region key is absent, region becomes "". If the key is present but holds
            // null, reading it throws instead of defaulting.
            if (bundle.containsKey("region")) {
                region = bundle.getString("region") ?: throw IllegalArgumentException("Argument \"region\" is marked as non-null but was passed a null value.")

            } else {
                region = ""
            }

            return AppointmentDetailsArgs(appointmentVisitId, siteId, locationId, region)
        }
    }
}
