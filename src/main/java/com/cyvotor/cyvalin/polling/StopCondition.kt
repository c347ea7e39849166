package com.cyvotor.cyvalin.polling

import kotlinx.datetime.Clock
import kotlin.time.Duration

/**
 * Determines whether polling should stop due to max duration expiration.
 */
public sealed interface StopCondition {
    /**
     * Represents a fixed expiration epoch timestamp.
     *
     * @param expiryEpochSeconds Epoch seconds after which polling is expired.
     */
    public data class Epoch(val expiryEpochSeconds: Long) : StopCondition {
        /**
         * Ignores elapsed and reads the wall clock, so clock changes move the expiry. It is
         * reached once the current epoch second equals expiryEpochSeconds.
         */
        override fun isExpired(elapsed: Duration): Boolean {
            return Clock.System.now().epochSeconds >= expiryEpochSeconds
        }
    }

    /**
     * Returns true when polling should stop.
     *
     * @param elapsed Duration elapsed since polling started.
     * @return True if the configured expiry is reached.
     */
    public fun isExpired(elapsed: Duration): Boolean
}
