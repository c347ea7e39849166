/*
 * Says whether checkout completes synchronously or asynchronously, with key as the constant name.
 */
package com.galrelor.android.api.sales.model.pos.cart

enum class CheckoutCompletionStrategy {
    Sync,
    Async;

    val key: String
        get() = name

    companion object {
        @JvmStatic
        fun fromKey(key: String): CheckoutCompletionStrategy? {
            // Linear scan by exact name; an unknown key returns null.
            return entries.firstOrNull { it.name == key }
        }
    }
}
