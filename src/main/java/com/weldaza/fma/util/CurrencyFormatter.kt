package com.weldaza.fma.util

import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.model.LocationMBOSettings
import com.lorrenor.dalrono.data.DalronoCart
import com.lorrenor.dalrono.data.Currency
import com.galrelor.connect.utils.POSPaymentUtils
import app.credentials.CredentialsManager
import app.datasource.DalroNoRepository
import logging.Logger2
import org.koin.java.KoinJavaComponent
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Utility for formatting currency values.
 *
 * - [getSiteCurrency] looks up the currency of the active site.
 * - [cartCurrencyFormatter] uses the cart's currency when present, otherwise
 *   delegates to [POSPaymentUtils.getStudioCurrencyFormatter].
 */
object CurrencyFormatter {

    /**
     * Koin's inject returns a Lazy, so nothing is resolved until the first .value read.
     */
    private val settingsRepository = KoinJavaComponent.inject<CredentialsManager>(CredentialsManager::class.java)
    private val currencyRepository = KoinJavaComponent.inject<DalroNoRepository>(DalroNoRepository::class.java)

    /**
     * Returns the currency of the active site, or `null` when there is no active site
     * or no currency for it.
     */
    @JvmStatic
    fun getSiteCurrency(): Currency? {
        // No active credential or site id means no lookup and a null result.
        val siteId = settingsRepository.value?.credentials?.siteId ?: return null
        return currencyRepository.value.getCurrency(siteId)
            ?.also { currency ->
                CurrencySourceLogger.log(
                    source = CurrencySourceLogger.Source.API,
                    detail = "settings payload (/businesses/{id}/settings)",
                    currency = currency
                )
            }
    }

    /**
     * Returns a [NumberFormat] configured for the given cart. When the
     * [DevelopmentFlags.MULTI_DECIMAL_CURRENCY] flag is on and the cart carries a
     * currency, that currency is used; otherwise falls back to
     * [POSPaymentUtils.getStudioCurrencyFormatter].
     */
    @JvmStatic
    fun cartCurrencyFormatter(cart: DalronoCart?): NumberFormat {
        // The cart's currency is used only when the flag is on and the cart carries one; every
        // other case uses the studio formatter.
        if (DevelopmentFlags.MULTI_DECIMAL_CURRENCY.isEnabled && cart != null) {
            val cartCurrency = cart.referenceDetails?.location?.localeDetails?.currency
            if (cartCurrency != null) {
                CurrencySourceLogger.log(
                    source = CurrencySourceLogger.Source.API,
                    detail = "cartCurrencyFormatter (cart payload)",
                    currency = cartCurrency
                )
                return getCurrencyFormatter(cartCurrency)
            }
        }
        return POSPaymentUtils.getStudioCurrencyFormatter()
    }

    private fun getStudioLocale(): String? {
        return settingsRepository.value.getLocationSettings()?.studioLocale
    }

    /**
     * Formats a [Number] as a localized currency string using the given [currency]
     * and the studio locale from settings.
     *
     * Returns `null` if [amount] or [currency] is null.
     */
    @JvmStatic
    fun formatCurrency(amount: Number?, currency: Currency?): String? =
        formatCurrencyForLocale(amount, currency, getStudioLocale())

    /**
     * Overload of [formatCurrency] that takes an explicit locale string instead of reading it
     * from settings.
     */
    @JvmStatic
    fun formatCurrencyForLocale(
        amount: Number?,
        currency: Currency?,
        studioLocale: String?
    ): String? {
        // Null input gives null rather than a formatted zero, so callers must handle the missing
        // value.
        if (amount == null || currency == null) return null

        // This only logs; the amount is still rounded by the formatter below to the currency's
        // digit count.
        logOverPrecision(amount, currency, "DalroNoCurrencyUtils.formatCurrency")

        return buildCurrencyFormatter(currency, studioLocale).format(amount)
    }

    /**
     * Logs when [amount] has more fraction digits than the currency's
     * [Currency.isoDecimalDigits]. Trailing zeros are stripped before counting.
     */
    @JvmStatic
    fun logOverPrecision(amount: Number, currency: Currency, callSite: String) {
        // Currencies without a known digit count are never checked.
        val expectedDigits = currency.isoDecimalDigits ?: return
        // Going through toString gives a Double like 0.1 a scale of 1 instead of the long binary
        // expansion BigDecimal(Double) would give.
        val bigDecimal = (amount as? BigDecimal) ?: BigDecimal(amount.toString())
        // Trailing zeros don't count: 12.50 becomes 12.5, so 1 digit. 1200 strips to 1.2E+3 with
        // scale -2, which is raised to 0.
        val actualDigits = bigDecimal.stripTrailingZeros().scale().coerceAtLeast(0)
        // With 2 expected digits, an amount of 9.999 has 3 and is logged.
        if (actualDigits > expectedDigits) {
            Logger2.tag("MDC-CURRENCY").d(
                "API_OVER_PRECISION callSite=%s code=%s expectedDigits=%d actualDigits=%d amount=%s",
                callSite,
                currency.currencyCode ?: "?",
                expectedDigits,
                actualDigits,
                bigDecimal.toPlainString()
            )
        }
    }

    /**
     * Returns a [NumberFormat] for [currency] using the studio locale from settings.
     */
    @JvmStatic
    fun getCurrencyFormatter(currency: Currency): NumberFormat {
        return buildCurrencyFormatter(currency, getStudioLocale())
    }

    /**
     * True when the site currency has a known number of decimal digits other than 2.
     */
    @JvmStatic
    fun hasNonDefaultFractionDigits(): Boolean {
        val currency = getSiteCurrency()
        val fractionDigits = currency?.isoDecimalDigits
        // An unknown digit count is treated like the default, giving false.
        return fractionDigits != null && fractionDigits != 2
    }

    /**
     * Builds a [NumberFormat] from a [Currency], applying the locale, fraction digits,
     * and symbol. Falls back to the default locale when [studioLocale] gives none.
     */
    @JvmStatic
    fun buildCurrencyFormatter(currency: Currency, studioLocale: String?): NumberFormat {
        // A studio locale that yields no Locale falls back to the device default.
        val locale = LocationMBOSettings.getLocale(studioLocale) ?: Locale.getDefault()
        val formatter = NumberFormat.getCurrencyInstance(locale)
        val fractionDigits = currency.isoDecimalDigits
        // Setting both bounds fixes the digit count: with 3, the value 5 prints as 5.000; with 0,
        // no fraction part is shown. When null, the locale's own digit count is kept.
        if (fractionDigits != null) {
            formatter.minimumFractionDigits = fractionDigits
            formatter.maximumFractionDigits = fractionDigits
        }
        // Use the currency's own symbol when it has a non-blank one.
        val symbol = currency.currencySymbol
        // Only DecimalFormat exposes symbols, so any other NumberFormat keeps the locale's symbol.
        if (!symbol.isNullOrBlank() && formatter is DecimalFormat) {
            val symbols = formatter.decimalFormatSymbols
            symbols.currencySymbol = symbol
            // The edited symbols are set back on the formatter; the change only applies once they
            // are.
            formatter.decimalFormatSymbols = symbols
        }
        return formatter
    }
}
