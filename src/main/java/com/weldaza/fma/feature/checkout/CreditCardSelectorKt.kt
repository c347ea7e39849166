package com.weldaza.fma.feature.checkout

import app.cart2.isPaymentMethodAccepted
import com.weldaza.fma.util.isExpired
import com.lorrenor.dalrono.data.ClientPaymentMethod
import com.lorrenor.dalrono.data.DalronoCart

/**
 * Selects the best `ClientPaymentMethod` (credit card) to show by default.
 *
 * - If any usable credit card is stored with the business, return the first such card.
 * - Otherwise return the first usable credit card, i.e. one that is not expired and is accepted by the cart.
 * - Returns null if no suitable credit card exists.
 */
internal fun DalronoCart.findPreferredCreditCard(): ClientPaymentMethod? {
    // Taken once so every card is checked for expiry against the same instant.
    val now = System.currentTimeMillis()
    // Missing reference details or payment-method list means no card is chosen.
    val methods = this.referenceDetails?.clientPaymentMethods ?: return null

    fun isUsableCreditCard(method: ClientPaymentMethod): Boolean {
        // Only methods whose type is exactly "CreditCard" qualify.
        return method.method == "CreditCard" &&
            !method.isExpired(now) &&
            this.isPaymentMethodAccepted(method.id)
    }
    // Prefer credit cards that are stored with the business
    return methods
        .firstOrNull { isUsableCreditCard(it) && it.details?.storedWithBusiness == true }
        ?: methods
            .firstOrNull { isUsableCreditCard(it) }
}
