/*
 * Turns the purchase history sort option into the sale_date column and the requested direction.
 */
package app.cache.mapping

import com.weldaza.fma.core.domain.PurchaseHistorySortOrderEntity

internal fun PurchaseHistorySortOrderEntity.toSortKey(isChronological: Boolean): Pair<String, Boolean> = when (this) {
    PurchaseHistorySortOrderEntity.SALE_DATE -> "sale_date" to isChronological
}
