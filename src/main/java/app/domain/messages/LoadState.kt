/*
 * States of a load; only Error carries data, its message.
 */
package app.domain.messages

sealed class LoadState {
	object Idle : LoadState()
	object Loading : LoadState()
	object Empty : LoadState()
	object Done : LoadState()
	class Error(val message: String) : LoadState()
}
