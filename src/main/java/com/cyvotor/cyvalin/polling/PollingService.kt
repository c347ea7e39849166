/*
 * Contract for a poller that exposes its config and a Flow of per-attempt results.
 */
package com.cyvotor.cyvalin.polling

import kotlinx.coroutines.flow.Flow

public interface PollingService<T> {
    public val config: PollingConfig

    public fun poll(stopPredicate: (PollResult<T>) -> Boolean): Flow<PollResult<T>>
}
