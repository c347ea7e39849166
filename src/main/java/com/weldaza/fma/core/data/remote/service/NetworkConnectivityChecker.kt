/*
 * Reports whether the device's active network uses Wi-Fi, cellular or Ethernet transport, as seen
 * by ConnectivityManager.
 */
package com.weldaza.fma.core.data.remote.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.datasource.NetworkMonitor

internal class NetworkConnectivityChecker(context: Context): NetworkMonitor {
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Returns false when there is no active network or its capabilities are null, and for any
     * other transport. A matching transport does not prove the network can reach the internet,
     * since validation is not checked.
     */
    override fun isConnected(): Boolean =
        connectivityManager
            .getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.run {
                when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            } ?: false
}
