/*
 * Distinguishes pricing options from contracts, each constant holding a PascalCase string.
 */
package com.lorrenor.dalrono.data.enums

enum class PricingOptionType(val value: String) {
    PRICING_OPTION("PricingOption"),
    CONTRACT("Contract")
}
