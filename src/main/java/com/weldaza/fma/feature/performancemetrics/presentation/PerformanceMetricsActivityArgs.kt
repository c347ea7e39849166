/*
 * Rebuilds the activity's navigation arguments from a Bundle by reading one optional
 * PerformanceMetricsScreenArgs value under the key "performanceMetricsScreenArgs"; the value is
 * null when the key is absent.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import java.io.Serializable

data class PerformanceMetricsActivityArgs(
    val performanceMetricsScreenArgs: PerformanceMetricsScreenArgs? = null
) : NavArgs {

    @Suppress("DEPRECATION")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PerformanceMetricsActivityArgs {
            // Set before reading so parcelled values resolve against this app's classes.
            bundle.classLoader = PerformanceMetricsActivityArgs::class.java.classLoader
            val __performanceMetricsScreenArgs : PerformanceMetricsScreenArgs?
            if (bundle.containsKey("performanceMetricsScreenArgs")) {
                // Checked at run time; a type that is neither Parcelable nor Serializable throws
                // UnsupportedOperationException.
                if (Parcelable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java) ||
                        Serializable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java)) {
                    // A stored null yields null; a value of another type fails the cast with
                    // ClassCastException.
                    __performanceMetricsScreenArgs = bundle.get("performanceMetricsScreenArgs") as PerformanceMetricsScreenArgs?
                } else {
                        throw UnsupportedOperationException(PerformanceMetricsScreenArgs::class.java.getName()
                    + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __performanceMetricsScreenArgs = null
            }
            return PerformanceMetricsActivityArgs(
                    performanceMetricsScreenArgs = __performanceMetricsScreenArgs
                )
        }
    }
}
