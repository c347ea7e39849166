/*
 * Converts a stored purchase history row into a SaleItemEntity, building a Date from the stored
 * sale date and BigDecimal amounts from the stored prices.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.PurchaseHistoryEntity
import com.weldaza.fma.core.domain.SaleItemEntity
import java.math.BigDecimal
import java.util.Date

fun PurchaseHistoryEntity.toTimestampedEntity(): SaleItemEntity {
    return SaleItemEntity(
        description = description,
        saleDate = Date(this.saleDate),
        priceAmount = BigDecimal(priceAmount),
        purchaseAmount = BigDecimal(purchaseAmount)
    )
}
