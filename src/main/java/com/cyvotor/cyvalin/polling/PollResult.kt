/*
 * Outcome of one attempt, emitted by polling: either the fetched value or the failure's cause.
 */
package com.cyvotor.cyvalin.polling

public sealed interface PollResult<out T> {
    public data class Value<T>(val data: T) : PollResult<T>

    public data class Failure(val cause: Throwable) : PollResult<Nothing>
}
