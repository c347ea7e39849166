package app.clock

import kotlinx.coroutines.flow.Flow

/**
 * Time source interface.
 */
public interface TimeSource {
    /**
     * Provides a flow of time values.
     */
    public fun ticks(): Flow<Long>

    /**
     * Sets a new elapsed time value for the time source.
     */
    public fun setElapsedMillis(elapsedMillis: Long)

    /**
     * Returns the current value of this time source.
     */
    public fun getElapsedMillis(): Long
}
