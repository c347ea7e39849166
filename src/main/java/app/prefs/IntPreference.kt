/*
 * Keeps one Int under a fixed key in SharedPreferences and reads -1 when the key is absent.
 * setTickInterval writes the value through edit and also mirrors it into an in-memory state flow.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import app.clock.TickSource
import kotlinx.coroutines.flow.MutableStateFlow

class IntPreference(
    private val preferences: SharedPreferences,
    private val key: String
) : TickSource {

    /**
     * Seeded from the stored value when the object is constructed.
     */
    private val state = MutableStateFlow(getTickCount())

    override fun getTickCount(): Int {
        return preferences.getInt(key, -1)
    }

    override fun setTickInterval(value: Int) {
        preferences.edit { putInt(key, value) }
        state.value = value
    }
}
