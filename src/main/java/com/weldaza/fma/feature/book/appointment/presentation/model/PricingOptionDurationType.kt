/*
 * Four constants naming pricing option duration units, including UNKNOWN.
 */
package com.weldaza.fma.feature.book.appointment.presentation.model

enum class PricingOptionDurationType {
    DAYS,
    WEEKS,
    MONTHS,
    UNKNOWN
}
