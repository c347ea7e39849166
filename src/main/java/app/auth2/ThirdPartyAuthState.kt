/*
 * Models the stages of a third-party sign-in as a closed set of states, each flagging whether the
 * flow has finished.
 */
package app.auth2

/**
 * isComplete is false for Idle and the two awaiting states, and true for Success, Cancelled and
 * Error.
 */
sealed class ThirdPartyAuthState(val isComplete: Boolean) {
    object Idle : ThirdPartyAuthState(isComplete = false) {
        override fun toString(): String = "ThirdPartyAuthState.Idle"
    }

    object AwaitingAuthCode : ThirdPartyAuthState(isComplete = false) {
        override fun toString(): String = "ThirdPartyAuthState.AwaitingAuthCode"
    }

    object AwaitingAuthToken : ThirdPartyAuthState(isComplete = false) {
        override fun toString(): String = "ThirdPartyAuthState.AwaitingAuthToken"
    }

    object Success : ThirdPartyAuthState(isComplete = true) {
        override fun toString(): String = "ThirdPartyAuthState.Success"
    }

    object Cancelled : ThirdPartyAuthState(isComplete = true) {
        override fun toString(): String = "ThirdPartyAuthState.Cancelled"
    }

    /**
     * Error alone carries data, and its toString comes from the data class rather than an explicit
     * override.
     */
    data class Error(val error: Throwable) : ThirdPartyAuthState(isComplete = true)
}
