/*
 * Each enum constant carries a fixed string key, returned by getKey, which can differ from the
 * constant's own name.
 */
package com.lorrenor.bma.kmp.utilities.analytics.metrics

enum class StandardKeys(private val key: String) {
    HAS_PAYMENT_METHOD("hasPaymentMethod"),
    IS_CART_REFACTORED("isCartRefactored"),
    CART_SERVICE_TYPE("cartServiceType"),
    CHECKOUT_TYPE("checkoutType"),
    IS_VALID("isValid"),
    IS_SUCCESS("isSuccess");

    fun getKey(): String = key
}
