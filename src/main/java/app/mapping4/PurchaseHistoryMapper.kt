package app.mapping4

import dateformat.DateFormats
import com.weldaza.fma.core.domain.SaleItemEntity
import com.galrelor.connect.api.model.GetPurchaseHistoryResponse
import java.math.BigDecimal

/**
 * Mapper extension functions to convert data layer models to domain models for purchase history.
 *
 */

/**
 * Converts a [GetPurchaseHistoryResponse] data model to a [SaleItemEntity] domain model.
 */
fun GetPurchaseHistoryResponse.toPurchaseHistoryEntry() = SaleItemEntity(
    description = description(),
    saleDate = DateFormats.parseDateTime(sale().saleDateTime()),
    priceAmount = BigDecimal.valueOf(price().toDouble()),
    purchaseAmount = BigDecimal.valueOf(amountPaid())
)
