/*
 * Declares getters for two flags, a count and a nullable last search, plus setters, and leaves to
 * implementers how these values are stored.
 */
package app.booking.settings

interface PreferencesStore {

    fun isSelected(): Boolean

    fun isEnabled(): Boolean

    fun getCount(): Int

    fun getLastSearch(): String?

    // Mutators
    fun setShowHints(showHints: Boolean)
    fun setSelectedLocation(location: String?)
    fun setLastSearch(lastSearch: String?)
    fun setNotificationsEnabled(enabled: Boolean)
}
