/*
 * Turns a sale item into a purchase row for the profile payment section, using description as
 * name, sale date as date and amount as price.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.SaleItemEntity
import com.weldaza.fma.feature.profile.presentation.PaymentSectionState

fun SaleItemEntity.toProfileViewData():
        PaymentSectionState.Purchase {
    return PaymentSectionState.Purchase(
        name = this.description,
        date = this.saleDate,
        price = this.purchaseAmount

    )
}
