/*
 * Polls a Fetcher as a cold Flow. It waits initialDelay, then fetches and emits the result. It
 * keeps fetching after each backoff delay until stopPredicate accepts a result or the stop
 * condition reports expiry. Failures are emitted rather than thrown.
 */
package com.cyvotor.cyvalin.polling

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlin.time.TimeSource

public class DefaultPollingService<T>(
    private val fetcher: Fetcher<T>,
    override val config: PollingConfig,
) : PollingService<T> {
    override fun poll(stopPredicate: (PollResult<T>) -> Boolean): Flow<PollResult<T>> = flow {
        delay(config.initialDelay)

        val startTime = TimeSource.Monotonic.markNow()
        var attempt = 0

        var result = fetchOnce()
        emit(result)

        while (!stopPredicate(result) && !config.maxDurationStrategy.isExpired(startTime.elapsedNow())) {
            // The wait is computed before attempt is incremented, so the first wait uses attempt
            // 0, which is the plain initial interval for linear and exponential.
            val interval = BackoffCalculator.nextDelay(attempt, config.strategy, config.maxInterval)
            delay(interval)

            attempt++
            result = fetchOnce()
            emit(result)
        }
    }

    private suspend fun fetchOnce(): PollResult<T> {
        return fetcher.fetch().fold(
            onSuccess = { PollResult.Value(it) },
            onFailure = { PollResult.Failure(it) },
        )
    }
}
