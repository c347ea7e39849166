/*
 * Writes one log line per currency lookup under a fixed tag, naming whether the value came from
 * the API or the legacy path, plus optional currency fields and mboId.
 */
package com.weldaza.fma.util

import com.lorrenor.dalrono.data.Currency
import logging.Logger2

object CurrencySourceLogger {

    enum class Source { API, LEGACY }

    @JvmStatic
    fun log(source: Source, detail: String, currency: Currency? = null, mboId: Int? = null) {
        Logger2.tag("MDC-CURRENCY").log(buildMessage(source, detail, currency, mboId))
    }

    private fun buildMessage(
        source: Source,
        detail: String,
        currency: Currency?,
        mboId: Int?
    ) = buildString {
        append(source.name)
        append(" | ")
        append(detail)
        // Missing fields print as "?"; a null currency or mboId drops its section, e.g. "API |
        // loaded | mboId=7".
        currency?.let {
            append(" | code=")
            append(it.currencyCode ?: "?")
            append(" symbol=")
            append(it.currencySymbol ?: "?")
            append(" digits=")
            append(it.isoDecimalDigits ?: "?")
        }
        mboId?.let {
            append(" | mboId=")
            append(it)
        }
    }
}
