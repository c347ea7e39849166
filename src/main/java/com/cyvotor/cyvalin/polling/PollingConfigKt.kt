/*
 * Flattens a PollingConfig into string values keyed by property name, using each part's toString.
 */
package com.cyvotor.cyvalin.polling

public fun PollingConfig.toMap(): Map<String, Any?> = mapOf(
    "strategy" to strategy.toString(),
    "initialDelay" to initialDelay.toString(),
    "maxDurationStrategy" to maxDurationStrategy.toString(),
    "maxInterval" to maxInterval.toString(),
)
