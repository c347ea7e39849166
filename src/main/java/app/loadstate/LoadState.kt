/*
 * The three states a list's loading indicator row can reflect.
 */
package app.loadstate

sealed class LoadState {
    object Idle : LoadState()
    object Loading : LoadState()
    data class Error(val error: Throwable) : LoadState()
}
