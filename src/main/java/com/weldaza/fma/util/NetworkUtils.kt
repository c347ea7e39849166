package com.weldaza.fma.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Connectivity and location-permission checks used before network and location work.
 */
object NetworkUtils {

    /**
     * Either coarse or fine location lets the last known position be read.
     */
    fun hasLocationPermission(context: Context): Boolean =
        Permissions.hasCoarseLocationPermission(context) || Permissions.hasFineLocationPermission(context)

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
