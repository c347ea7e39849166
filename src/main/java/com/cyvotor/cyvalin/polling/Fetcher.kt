/*
 * Supplies one poll value per call and reports failures inside the Result.
 */
package com.cyvotor.cyvalin.polling

public interface Fetcher<T> {
    public suspend fun fetch(): Result<T>
}
