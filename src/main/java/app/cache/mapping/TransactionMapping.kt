/*
 * Converts a sale item into a purchase history row for a user and site.
 */
package app.cache.mapping

import com.weldaza.fma.core.data.cache.entities.PurchaseHistoryEntity
import com.weldaza.fma.core.domain.SaleItemEntity

/**
 * saleDate is stored as its numeric time value, and amounts use plain notation, so 1E+2 becomes
 * "100".
 */
internal fun SaleItemEntity.toEntity(
    userId: String,
    siteId: String
): PurchaseHistoryEntity = PurchaseHistoryEntity(
    description = description,
    saleDate = saleDate.time,
    priceAmount = priceAmount.toPlainString(),
    purchaseAmount = purchaseAmount.toPlainString(),
    siteId = siteId,
    userId = userId
)
