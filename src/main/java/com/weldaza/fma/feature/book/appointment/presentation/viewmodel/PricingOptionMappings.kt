package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import com.weldaza.fma.feature.book.appointment.domain.model.PricingOption as DomainPricingOption
import com.lorrenor.dalrono.data.PassDetails
import com.lorrenor.dalrono.data.PricingOption
import com.lorrenor.dalrono.data.enums.PricingOptionType
import jp.ComparisonUtils

/**
 * Picks the contract pricing option with the lowest recurring full price.
 */
internal fun List<PricingOption>.lowestContractPricingOption(): PricingOption? {
    // Only options that have contract details are compared, using their recurring full price.
    return this.filter { it.contractPricingDetails != null }
        .minWithOrNull { a, b ->
            val aFullPrice = a.contractPricingDetails?.contractPolicies?.pricing?.recurringPrice?.fullPrice
            val bFullPrice = b.contractPricingDetails?.contractPolicies?.pricing?.recurringPrice?.fullPrice
            ComparisonUtils.compareNullable(aFullPrice, bFullPrice)
        }
}

/**
 * A pass always maps with a discounted price of 0.0 and is never marked as a contract.
 */
internal fun PassDetails.toDomainPricingOption(): DomainPricingOption {
    return DomainPricingOption(
        standardId = id,
        name = name,
        price = .0,
        currencyCode = null,
        currencySymbol = null,
        isPass = true,
        isContract = false
    )
}
/**
 * This helper function maps the API model [PricingOption] to the domain version.
 *
 * The name is kept for contracts and for options whose duration is more than one.
 * For contracts the recurring full price is used when present, otherwise the regular price.
 *
 * @return A [PricingOption] domain model.
 */
internal fun PricingOption.toDomainPricingOption(): DomainPricingOption {
    // The type is compared with the enum's value, so any other type string counts as a
    // non-contract.
    val isContract = this.type == PricingOptionType.CONTRACT.value
    return DomainPricingOption(
        standardId = this.id,
        name = if (isContract ||
            (durationValue ?: 0) > 1) {
            name
        } else {
            null
        },
        price = if (isContract) {
            contractPricingDetails?.contractPolicies?.pricing?.recurringPrice?.fullPrice ?: price
        } else {
            price
        },
        currencyCode = null,
        currencySymbol = null,
        isPass = false,
        isContract = isContract
    )
}
