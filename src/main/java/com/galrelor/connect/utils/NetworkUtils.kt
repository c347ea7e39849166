/*
 * Answers two device questions: whether the default network offers internet, and whether any
 * location permission is granted.
 */
package com.galrelor.connect.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat

object NetworkUtils {

    /** True while the active network can reach the internet. */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context, or a context without a connectivity service, gives false.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // No default network, or no capabilities for it, also gives false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // This checks only that the network claims internet access, not that the access was
        // validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic
    fun isConnected(context: Context?): Boolean = isNetworkAvailable(context)

    /**
     * Either fine or coarse location permission is enough.
     */
    @JvmStatic
    fun hasLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
