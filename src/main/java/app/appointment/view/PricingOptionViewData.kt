/*
 * Holds one pricing option as display values, with price and expiration date already as strings,
 * and is a PricingOptionListItem.
 */
package app.appointment.view

import com.weldaza.fma.feature.book.appointment.presentation.model.PricingOptionDurationType
import com.weldaza.fma.feature.book.appointment.presentation.model.PricingOptionType
import com.lorrenor.dalrono.data.BillingSchedule

/**
 * Only id, name and sessionCount must be given; the rest default to null, an UNKNOWN duration,
 * unselected and the PRICING_OPTION type.
 */
data class PricingOptionViewData(
    val id: String,
    val name: String,
    val price: String? = null,
    val expirationDate: String? = null,
    val durationType: PricingOptionDurationType = PricingOptionDurationType.UNKNOWN,
    val durationValue: Int? = null,
    val sessionCount: Int,
    val remainingSessionCount: Int? = null,
    val isSelected: Boolean = false,
    val type: PricingOptionType = PricingOptionType.PRICING_OPTION,
    val billingSchedule: BillingSchedule? = null
) : PricingOptionListItem()
