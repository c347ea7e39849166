/*
 * Contract that splits a total amount across payment methods, returning a map from method to
 * amount.
 */
package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.PaymentMethodTypeEvent
import java.math.BigDecimal

interface PaymentAllocator {
    fun allocatePayments(paymentMethods: List<PaymentMethodTypeEvent>, total: BigDecimal): Map<PaymentMethodTypeEvent, BigDecimal>
}
