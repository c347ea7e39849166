/*
 * Defines the checkout types and their string keys; the companion builds a private map from each
 * key to its type.
 */
package com.weldaza.fma.views.viewmodels

import com.lorrenor.dalrono.data.enums.CartItem

enum class CheckoutType(val key: String) {
    CLASS("Class"),
    APPOINTMENT("Appointment"),
    ENROLLMENT("Enrollment"),
    ARRIVAL("Arrival"),
    CONTRACT(CartItem.CONTRACT.value),
    UNKNOWN("UNKNOWN");

    companion object {
        private val keyMap = CheckoutType.values().associateBy { it.key }
    }
}
