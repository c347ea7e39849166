/*
 * Three constants naming the kinds of pricing option; no behavior here.
 */
package com.weldaza.fma.feature.book.appointment.presentation.model

enum class PricingOptionType {
    PASS,
    PRICING_OPTION,
    CONTRACT
}
