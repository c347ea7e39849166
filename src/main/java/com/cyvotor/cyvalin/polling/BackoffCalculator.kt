/*
 * Turns an attempt count and a BackoffStrategy into the wait before the next poll. nextDelay picks
 * the formula for the strategy variant and caps the result at maxInterval. The poll loop passes
 * attempt starting at zero.
 */
package com.cyvotor.cyvalin.polling

import kotlin.math.pow
import kotlin.time.Duration

public object BackoffCalculator {
    /**
     * Yields 1 for n of 0 or 1, then 2, 3 and 5 for n of 2, 3 and 4.
     */
    private fun fibonacci(n: Int): Int {
        if (n <= 1) return 1
        var a = 1
        var b = 1
        repeat(n - 1) {
            val temp = a
            a = b
            b = temp + b
        }
        return b
    }

    public fun nextDelay(
        attempt: Int,
        strategy: BackoffStrategy,
        maxInterval: Duration,
    ): Duration {
        val calculated = when (strategy) {
            is BackoffStrategy.Constant -> strategy.interval

            is BackoffStrategy.LinearStrategy -> linearDelay(
                strategy.initialInterval,
                strategy.step,
                attempt,
            )

            is BackoffStrategy.ExponentialStrategy -> exponentialDelay(
                strategy.initialInterval,
                strategy.multiplier,
                attempt,
            )

            is BackoffStrategy.FibonacciStrategy -> strategy.step * fibonacci(attempt)
        }

        // The cap applies to every strategy: exponential 1s times 2^5 gives 32s, which is returned
        // as 15s under the default maxInterval.
        return calculated.coerceAtMost(maxInterval)
    }

    private fun linearDelay(initial: Duration, step: Duration, attempt: Int): Duration {
        return initial + step * attempt
    }

    private fun exponentialDelay(initial: Duration, multiplier: Double, attempt: Int): Duration {
        val factor = multiplier.pow(attempt)
        return initial * factor
    }
}
