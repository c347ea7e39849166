/*
 * Rebuilds the staff detail screen's three navigation arguments from a Bundle. A missing key falls
 * back to the same default the constructor uses, while a string key that is present but holds null
 * is rejected.
 */
package com.weldaza.fma.feature.staff

import android.os.Bundle
import androidx.navigation.NavArgs

data class StaffDetailFragmentArgs(
    val staffId: Long = 0,
    val siteId: String = "0",
    val region: String = ""
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StaffDetailFragmentArgs {
            // The bundle uses this class loader when it unparcels its contents, so it is set
            // before the first read.
            bundle.classLoader = StaffDetailFragmentArgs::class.java.classLoader
            val __staffId: Long
            // A missing staff_id yields 0, matching the constructor default.
            if (bundle.containsKey("staff_id")) {
                __staffId = bundle.getLong("staff_id")
            } else {
                __staffId = 0
            }
            val __siteId: String?
            if (bundle.containsKey("site_id")) {
                __siteId = bundle.getString("site_id")
                // A present but null value throws instead of falling back, so a site_id mapped to
                // null fails while an absent site_id becomes "0".
                if (__siteId == null) {
                    throw IllegalArgumentException("Argument \"site_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                __siteId = "0"
            }
            val __region: String?
            if (bundle.containsKey("region")) {
                __region = bundle.getString("region")
                if (__region == null) {
                    throw IllegalArgumentException("Argument \"region\" is marked as non-null but was passed a null value.")
                }
            } else {
                __region = ""
            }
            return StaffDetailFragmentArgs(__staffId, __siteId, __region)
        }
    }
}
