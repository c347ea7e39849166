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

    /** Null when nothing is registered for this key. */
    fun getCallbacks(key: String): PaymentElementCallbacks? = callbacksByKey[key]
}
