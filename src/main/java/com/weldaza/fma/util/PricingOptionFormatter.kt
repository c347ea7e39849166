package com.weldaza.fma.util

import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.book.appointment.domain.model.PricingOption
import com.galrelor.connect.utils.POSPaymentUtils

/**
 * Formats this [PricingOption]'s price.
 *
 * When [DevelopmentFlags.MULTI_DECIMAL_CURRENCY] is on, the site currency from
 * [CurrencyFormatter.getSiteCurrency] is used if available. Otherwise the formatter
 * from [POSPaymentUtils.getStudioCurrencyFormatter] is used.
 *
 * Returns `null` if the price is null.
 */
fun PricingOption.formatPrice(): String? {
    val priceValue = this.price ?: return null

    // With the flag on but no site currency, this falls back to the same studio formatter used
    // when the flag is off.
    if (DevelopmentFlags.MULTI_DECIMAL_CURRENCY.isEnabled) {
        val site = CurrencyFormatter.getSiteCurrency()
        return site?.let { CurrencyFormatter.formatCurrency(priceValue, it) }
            ?: POSPaymentUtils.getStudioCurrencyFormatter().format(priceValue)
    }

    return POSPaymentUtils.getStudioCurrencyFormatter().format(priceValue)
}
