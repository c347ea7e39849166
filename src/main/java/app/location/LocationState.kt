/*
 * Tracks a location search as idle, searching, successful, empty or failed.
 */
package app.location

sealed class LocationState {
    object Idle: LocationState()
    object Searching: LocationState()
    object Success: LocationState()
    object Empty: LocationState()

    class Error(val throwable: Throwable): LocationState()
}
