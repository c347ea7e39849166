package com.weldaza.fma.feature.profile

import com.weldaza.fma.Application
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.model.LocationMBOSettings
import com.weldaza.fma.util.CurrencyFormatter
import com.weldaza.fma.util.CurrencyFormatter2
import java.math.BigDecimal

/**
 * The site currency is tried first, only when the flag is on. A null currency or a null formatted
 * result falls through to the locale formatter.
 */
fun BigDecimal.formatCurrency(): String {
    // if multi-decimal currency is enabled, use the CurrencyFormatter class
    if (DevelopmentFlags.MULTI_DECIMAL_CURRENCY.isEnabled()) {
        val currency = CurrencyFormatter.getSiteCurrency()
        if (currency != null) {
            val formattedValue = CurrencyFormatter.formatCurrency(this, currency)
            if (formattedValue != null) return formattedValue
        }
    }
    // fall back to the studio locale's currency format if multi-decimal currency is not enabled
    // or if the site currency could not be used
    val siteSettings: LocationMBOSettings = Application.getInstance().credentialsManager.getLocationSettings() ?: LocationMBOSettings()
    // A formatter is built from the studio locale settings on every call.
    return CurrencyFormatter2.formatCurrency(siteSettings.studioLocale, siteSettings.useRegionCurrency).format(this)
}
