package com.galrelor.connect.utils

import com.galrelor.android.api.sales.model.payments.PaymentMethod

/** Names of the alternative payment methods, as the cart APIs spell them. */
object PaymentMethodUtils {

    @JvmStatic
    fun getAlternatePaymentMethods(): List<String> = PaymentMethod.ALTERNATE_TYPES.toList()

    /** The alternatives a consumer cart can take. */
    @JvmStatic
    fun getSupportedAlternateCartPaymentMethods(): List<String> = getAlternatePaymentMethods()

    /** The alternatives processed by Xendit (south-east Asia). */
    @JvmStatic
    fun getXenditPaymentMethods(): List<String> = listOf(PaymentMethod.QRIS, PaymentMethod.FPX)
}

/**
 * Whether a card with this expiration month ("1".."12") and four-digit year has expired: a card is
 * valid through the last day of its expiration month.
 */
fun isCardExpired(month: String, year: String): Boolean {
    val now = java.time.YearMonth.now()
    return java.time.YearMonth.of(year.toInt(), month.toInt()).isBefore(now)
}
