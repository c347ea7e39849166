/*
 * Models screen states: idle, loading, or failed with an optional message.
 */
package app.notifications.ui

sealed class ScreenState {
    object Idle : ScreenState()
    object Loading : ScreenState()
    data class Failed(val errorMessage: String? = null) : ScreenState()
}
