/*
 * Splits a total across payment methods greedily in priority order. Only Connect payment methods
 * are considered; all other types are dropped and never appear in the result. Each method takes
 * the smaller of the remaining amount and its balance, or the whole remainder if it has no
 * balance. For example, a total of 50 with A (balance 30) before B (no balance) gives A 30 and B
 * 20.
 */
package com.weldaza.fma.feature.checkout.interfaces

import app.cart.state.PaymentMethodTypeEvent
import com.galrelor.connect.utils.POSPaymentUtils
import java.math.BigDecimal

class DefaultPaymentAllocator : PaymentAllocator {
    override fun allocatePayments(
        paymentMethods: List<PaymentMethodTypeEvent>,
        total: BigDecimal
    ): Map<PaymentMethodTypeEvent, BigDecimal> {
        val paymentAllocations = mutableMapOf<PaymentMethodTypeEvent, BigDecimal>()
        var remainingAmount = total
        val workingList =
            paymentMethods.filterIsInstance<PaymentMethodTypeEvent.ConnectPaymentMethodType>()
                .map { it.paymentMethod }
                .toMutableList()
                .sortedWith(POSPaymentUtils.Comparison.PRIORITY)

        // A zero or negative total returns an empty map before any method is visited.
        if (remainingAmount.compareTo(BigDecimal.ZERO) <= 0) {
            return paymentAllocations.toMap()
        }
        for (paymentMethod in workingList) {
            // A method with a zero balance still gets an entry, with an amount of zero.
            val amount = paymentMethod.balance?.let { remainingAmount.min(it) } ?: remainingAmount
            paymentAllocations[
                PaymentMethodTypeEvent.ConnectPaymentMethodType(paymentMethod)
            ] = amount
            // Stops as soon as the total is covered, so lower-priority methods get no entry.
            remainingAmount = remainingAmount.subtract(amount)
            if (remainingAmount.compareTo(BigDecimal.ZERO) <= 0) {
                return paymentAllocations.toMap()
            }
        }

        // Reached when the methods run out first; any uncovered remainder is simply not allocated.
        return paymentAllocations.toMap()
    }


}
