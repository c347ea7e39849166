/*
 * Keeps a process-wide map from string keys to callback bundles. register and unregister maintain
 * the map, and getCallbacks reads it.
 */
package payments.callbacks

object CallbackRegistry {
    private val callbacksByKey = mutableMapOf<String, PaymentElementCallbacks>()

    fun register(key: String, callbacks: PaymentElementCallbacks) {
        // If the key is already present, this overwrites its value. The entry keeps its original
        // insertion position.
        callbacksByKey[key] = callbacks
    }

    fun unregister(key: String) {
        callbacksByKey.remove(key)
    }

    fun getCallbacks(key: String): PaymentElementCallbacks {
        return callbacksByKey.getOrElse(key) {
            // An unknown key falls back to the earliest-inserted remaining entry. When the map is
            // empty, first() throws NoSuchElementException.
            callbacksByKey.values.first()
        }
    }
}
