/*
 * Returns the option with the smallest non-null price, or null when the list is empty or nothing
 * has a price.
 */
package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import com.weldaza.fma.feature.book.appointment.domain.model.PricingOption
import jp.ComparisonUtils

fun List<PricingOption>.lowestPricedOption(): PricingOption? {
    return this.filter { it.price != null }
        .minWithOrNull { a, b -> ComparisonUtils.compareNullable(a.price, b.price) }
}
