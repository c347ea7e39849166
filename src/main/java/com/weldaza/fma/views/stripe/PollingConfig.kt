/*
 * Default polling schedule: the initial delay, the interval between polls and the attempt limit.
 */
package com.weldaza.fma.views.stripe

data class PollingConfig(
    val initialDelay: Long = 15000L,
    val pollingInterval: Long = 10000L,
    val maxAttempts: Int = 24,
)
