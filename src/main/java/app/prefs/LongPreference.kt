/*
 * Keeps one Long under a fixed key in SharedPreferences and exposes it as a flow. setElapsedMillis
 * writes the value, then pushes it into the state flow that ticks() returns, so collectors receive
 * each new value. -1 is read when the key is absent.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import app.clock.TimeSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class LongPreference(
    private val preferences: SharedPreferences,
    private val key: String
) : TimeSource {

    /**
     * Starts with the stored value, so a new collector receives it immediately.
     */
    private val state = MutableStateFlow(getElapsedMillis())

    override fun ticks(): Flow<Long> = state
    override fun getElapsedMillis(): Long {
        return preferences.getLong(key, -1L)
    }

    override fun setElapsedMillis(value: Long) {
        preferences.edit { putLong(key, value) }
        // StateFlow skips values equal to the current one, so setting the same number again emits
        // nothing.
        state.value = value
    }
}
