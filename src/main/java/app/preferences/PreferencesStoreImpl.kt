/*
 * Implements PreferencesStore over SharedPreferences, looking each key up from string resources
 * through the context on every call. Getters and setters pair by key: the calendar reminder key
 * serves getCount and setSelectedLocation, the review notification key isEnabled and
 * setNotificationsEnabled, the geofence key isSelected and setShowHints, the language key the last
 * search. Writes use apply(), so they reach disk asynchronously.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import app.booking.settings.PreferencesStore
import com.weldaza.yogasenses.R

class PreferencesStoreImpl(
    private val context: Context,
    private val preferences: SharedPreferences
) : PreferencesStore {

    override fun getCount(): Int {
        try {
            // The count is stored as a string with default "0"; a null value or non-numeric text
            // such as "abc" gives 0.
            val count = preferences.getString(context.getString(R.string.preference_key_calendar_reminder), "0")
            if (count != null) {
                return count.toInt()
            }
            return 0
        } catch (e: NumberFormatException) {
            return 0
        }
    }

    override fun isEnabled(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_key_review_notification), true)

    override fun setSelectedLocation(value: String?) {
        // This writes the key getCount parses, so a non-numeric value here makes getCount return
        // 0.
        preferences.edit().putString(context.getString(R.string.preference_key_calendar_reminder), value).apply()
    }

    override fun setNotificationsEnabled(value: Boolean) {
        preferences.edit().putBoolean( context.getString(R.string.preference_key_review_notification), value).apply()
    }

    /**
     * Defaults to true when the geofence key was never written.
     */
    override fun isSelected(): Boolean =
        preferences.getBoolean(context.getString(R.string.preference_key_geofence), true)

    override fun getLastSearch(): String =
        preferences.getString(context.getString(R.string.preference_key_language), "") ?: ""

    override fun setLastSearch(value: String?) =
        preferences.edit().putString(context.getString(R.string.preference_key_language), value).apply()

    override fun setShowHints(value: Boolean) {
        preferences.edit().putBoolean( context.getString(R.string.preference_key_geofence), value).apply()
    }
}
