package com.weldaza.fma.views.stripe

import kotlin.math.ceil

/**
 * Configuration for Stripe payment status polling.
 */
data class StripePollingConfig(
    val initialDelay: Double = 15.0,    // seconds to wait before first check
    val retryDelay: Double = 10.0,      // seconds between retry attempts
    val maxRetries: Int = 24            // maximum number of retry attempts
) {
    /**
     * Total retry wait time in whole minutes, rounded up.
     */
    val totalWaitMinutes: Int
        get() = ceil((maxRetries * retryDelay) / 60.0).toInt()
}
