/*
 * Maps a nullable duration unit string to PricingOptionDurationType by exact, case-sensitive
 * match.
 */
package app.appointment.view

import com.weldaza.fma.feature.book.appointment.presentation.model.PricingOptionDurationType

fun String?.toPricingOptionDurationType(): PricingOptionDurationType {
    // Null, other casing such as "months", and any other text all fall to UNKNOWN.
    return when (this) {
        "Months" -> PricingOptionDurationType.MONTHS
        "Days" -> PricingOptionDurationType.DAYS
        "Weeks" -> PricingOptionDurationType.WEEKS
        else -> PricingOptionDurationType.UNKNOWN
    }
}
