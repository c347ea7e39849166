package com.galrelor.connect.utils

import com.galrelor.android.api.sales.model.payments.CartPaymentItem
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.cart.CartState
import java.math.BigDecimal

/** Questions about a point-of-sale cart's payments and fees. */
object CartStatusUtils {

    /** Each service fee description with the summed amounts plus taxes of its fees. */
    @JvmStatic
    fun getServiceFeeMap(cart: Cart?): Map<String, BigDecimal> =
        cart?.serviceFees.orEmpty().groupingBy { fee -> fee.description ?: "" }.fold(BigDecimal.ZERO) { sum, fee ->
            sum + (fee.amount ?: BigDecimal.ZERO) + (fee.taxes ?: BigDecimal.ZERO)
        }

    @JvmStatic
    fun getServiceFeeTotal(cart: Cart?): BigDecimal =
        getServiceFeeMap(cart).values.fold(BigDecimal.ZERO, BigDecimal::add)

    @JvmStatic
    fun filterPaymentItems(cart: Cart?, type: String): List<CartPaymentItem> =
        cart?.payments.orEmpty().filter { it.paymentMethod.type == type }

    /** The method of the cart's first payment. */
    @JvmStatic
    fun findPaymentMethod(cart: Cart?): PaymentMethod? = cart?.payments?.firstOrNull()?.paymentMethod

    /** The stored method of [paymentType] (case ignored) among the checkout's methods. */
    @JvmStatic
    fun findPaymentMethod(paymentType: String, posCache: com.weldaza.fma.util.POSCache): PaymentMethod? =
        posCache.paymentMethods.orEmpty().firstOrNull { it.type.equals(paymentType, ignoreCase = true) }

    /** An alternate payment pays the whole cart alone, so it is never split with another method. */
    @JvmStatic
    fun isSinglePaymentMethod(paymentMethod: PaymentMethod): Boolean = paymentMethod.isAlternatePayment

    /** True when no account balance or gift card pays for the cart. */
    @JvmStatic
    fun excludesStoredValuePayments(cart: Cart?): Boolean =
        cart?.payments.orEmpty().none { it.paymentMethod.isAccount || it.paymentMethod.isGiftCard }

    @JvmStatic
    fun hasAlternatePayment(cart: Cart?): Boolean = cart?.payments.orEmpty().any { it.paymentMethod.isAlternatePayment }

    /** Gift cards are the only payments on the cart. */
    @JvmStatic
    fun isGiftCardOnlyContext(cart: Cart?): Boolean =
        cart?.payments.orEmpty().let { it.isNotEmpty() && it.all { item -> item.paymentMethod.isGiftCard } }

    /** An alternate payment is authorised away from the app, so its outcome must be polled for. */
    @JvmStatic
    fun requiresPolling(cart: Cart?): Boolean =
        hasAlternatePayment(cart) && cart?.state == CartState.PaymentAuthorizationPending

    private fun <T> Array<T>?.orEmpty(): List<T> = this?.toList() ?: emptyList()
}

/**
 * An alternate payment is authorised by the shopper away from the app, so only such carts report
 * the payment-authorization states (pending, expired, cancelled) as their own outcomes.
 */
fun Cart.requiresPaymentAuthorization(): Boolean = CartStatusUtils.hasAlternatePayment(this)
