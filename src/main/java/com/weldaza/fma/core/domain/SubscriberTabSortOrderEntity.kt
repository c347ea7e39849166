/*
 * Sort keys for subscriber tabs: by ID, NAME or SORT_ORDER.
 */
package com.weldaza.fma.core.domain

enum class SubscriberTabSortOrderEntity {
    ID,
    NAME,
    SORT_ORDER,
}
