package com.weldaza.fma.util

import com.android.volley.VolleyError
import logging.Logger2
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/**
 * Determines whether the given throwable represents an error that is worth retrying.
 *
 * Only [VolleyError] instances are checked; they are retried when the HTTP status code is
 * in the 5xx range or is 444. All other throwable types are treated as retryable.
 */
fun shouldRetry(e: Throwable): Boolean {
    if (e is VolleyError) {
        // A VolleyError without a network response maps to 0, which matches neither rule, so it is
        // rethrown at once instead of retried.
        val statusCode = e.networkResponse?.statusCode ?: 0
        // Server errors (5xx) and 444 warrant a retry.
        return statusCode >= 500 || statusCode == 444
    }
    // This includes the TimeoutCancellationException from withTimeout, which is how a timed-out
    // attempt gets retried.
    return true
}

/**
 * Executes [block] with automatic retry on failures.
 *
 * Each attempt is wrapped in [withTimeout] so that hanging calls time out and are retried.
 * The delay between retries grows by [backoffMultiplier] on each attempt.
 *
 * VolleyErrors are retried only for server errors (5xx) or 444; other VolleyErrors
 * are rethrown immediately. All other exceptions are retried.
 *
 * @param maxRetries Maximum number of retry attempts after the initial call fails.
 * @param timeoutMs Per-attempt timeout in milliseconds.
 * @param backoffMultiplier Multiplier applied to the delay on each successive retry.
 * @param retryDelayMs Initial delay before the first retry in milliseconds.
 * @param block The suspending operation to execute and retry.
 * @return The result of [block].
 * @throws The last exception if all retries are exhausted or the error is not retryable.
 */
suspend fun <T> withRetry(
    maxRetries: Int,
    timeoutMs: Long,
    backoffMultiplier: Double,
    retryDelayMs: Long,
    block: suspend () -> T
): T {
    var lastException: Throwable? = null
    // With retryDelayMs = 500 and backoffMultiplier = 2.0, the waits are 500, 1000, then 2000 ms.
    var currentDelay = retryDelayMs

    // Runs at most maxRetries + 1 calls: maxRetries = 3 gives four attempts.
    repeat(maxRetries + 1) { attempt ->
        try {
            // withTimeout bounds each attempt so a hanging call doesn't block indefinitely.
            return withTimeout(timeoutMs) { block() }
        } catch (e: Throwable) {
            // VolleyErrors other than 5xx / 444 are terminal and surface to the caller immediately.
            if (!shouldRetry(e)) throw e
            lastException = e
            // No delay follows the final attempt.
            if (attempt < maxRetries) {
                Logger2.tag("FTCAuditLogs").warn(e, "Retry attempt ${attempt + 1}/$maxRetries after ${currentDelay} ms")
                delay(currentDelay)
                // Exponentially increase the wait before the next attempt.
                currentDelay = (currentDelay * backoffMultiplier).toLong()
            } else {
                Logger2.tag("FTCAuditLogs").error(e, "All retry attempts failed after $maxRetries retries")
            }
        }
    }
    // The fallback is reached only when maxRetries is negative, so block never ran.
    throw lastException ?: IllegalStateException("Unknown error during retry")
}
