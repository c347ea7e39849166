/*
 * Turns a payment method sort option into a cache column name paired with the sort direction.
 */
package app.cache.mapping

import com.weldaza.fma.core.domain.PaymentMethodSortOrderEntity

internal fun PaymentMethodSortOrderEntity.toSortKey(isAscending: Boolean): Pair<String, Boolean> = when (this) {
    PaymentMethodSortOrderEntity.TYPE -> "type" to isAscending
    PaymentMethodSortOrderEntity.STUDIO_NAME -> "site_name" to isAscending
}
