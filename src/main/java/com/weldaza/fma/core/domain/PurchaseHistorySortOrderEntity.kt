/*
 * Sort keys for purchase history, where SALE_DATE is the single option.
 */
package com.weldaza.fma.core.domain

enum class PurchaseHistorySortOrderEntity {
    SALE_DATE,
}
