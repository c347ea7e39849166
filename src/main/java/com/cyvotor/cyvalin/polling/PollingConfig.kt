/*
 * Settings for DefaultPollingService. maxInterval bounds every computed backoff delay, and
 * initialDelay precedes the first fetch.
 */
package com.cyvotor.cyvalin.polling

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

public data class PollingConfig(
    public val strategy: BackoffStrategy,
    public val initialDelay: Duration = Duration.ZERO,
    public val maxDurationStrategy: StopCondition,
    public val maxInterval: Duration = 15.seconds, // safety cap
)
