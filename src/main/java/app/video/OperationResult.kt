/*
 * Represents an outcome as the shared Success object or a Failure holding the thrown error.
 */
package app.video

sealed class OperationResult(private val successful: Boolean) {
    object Success : OperationResult(true)
    data class Failure(val error: Throwable) : OperationResult(false)

    companion object {
        fun success() = Success
        fun failure(reason: Throwable) = Failure(reason)
    }
}
