package app.callbacks

/**
 * Every callback has an empty default, and cancellation is reported apart from errors.
 */
interface ErrorListener {

    fun onError(exception: Exception) {
        // Default no-op
    }

    fun onCancel() {
        // Default no-op
    }
}
